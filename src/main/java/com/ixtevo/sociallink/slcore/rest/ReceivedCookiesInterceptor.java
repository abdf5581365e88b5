/*
 * OkHttp interceptor that passes each request on, then records cookies from the response through
 * CookieHelper.saveCookie. Authentication responses are included, so the cookies set by a login
 * are stored too.
 */
package com.ixtevo.sociallink.slcore.rest;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    private UserSessionManager userSessionManager;

    /**
     * Package-private, so it can only be created from within the rest package, as ApiClient does.
     */
    ReceivedCookiesInterceptor(UserSessionManager userSessionManager) {
        this.userSessionManager = userSessionManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // Runs before the response reaches the re-authentication interceptor, so a retried request
        // can read these fresh cookies.
        CookieHelper.saveCookie(originalResponse, userSessionManager);
        return originalResponse;
    }
}
