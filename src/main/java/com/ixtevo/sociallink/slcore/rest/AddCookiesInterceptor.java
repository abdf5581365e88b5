/*
 * OkHttp interceptor that attaches the session's stored cookies to each outgoing request except
 * authentication calls. The cookie header is built by CookieHelper from the UserSessionManager
 * passed in at construction.
 */
package com.ixtevo.sociallink.slcore.rest;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    private UserSessionManager userSessionManager;

    public AddCookiesInterceptor(UserSessionManager userSessionManager) {
        this.userSessionManager = userSessionManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;

        // Any URL containing "Authenticate" is sent as-is, so login and re-login requests never
        // carry the old session cookies.
        if (chain.request().url().toString().contains("Authenticate")) {
            response = chain.proceed(chain.request());
        } else {
            response = chain.proceed(CookieHelper.addCookie(chain, userSessionManager).build());
        }

        return response;
    }
}
