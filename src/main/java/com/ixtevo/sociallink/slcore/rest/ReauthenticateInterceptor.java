package com.ixtevo.sociallink.slcore.rest;

import android.content.Context;

import com.ixtevo.sociallink.slcore.service.DataServiceInterface;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * On a 401, reauthenticates once and retries the original request with the refreshed cookies.
 */
public class ReauthenticateInterceptor implements Interceptor {

    private UserSessionManager userSessionManager;
    private DataServiceInterface dataService;
    private Context context;

    public ReauthenticateInterceptor(Context context, UserSessionManager userSessionManager, DataServiceInterface dataService){
        this.context = context;
        this.userSessionManager = userSessionManager;
        this.dataService = dataService;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response response;

        // Authentication calls are passed straight through so a failed login cannot recurse into
        // reauthentication.
        if (originalRequest.url().toString().contains("Authenticate")) {
            return chain.proceed(originalRequest);
        }

        response = chain.proceed(originalRequest);
        if (response.code() == 401) {
            final ReAuthenticator reAuthenticator = new ReAuthenticator(context, userSessionManager, dataService);
            if (reAuthenticator.reAuthenticate()) {
                // Cookies are re-added from the session because the original request still carries
                // the old ones; the first 401 response is closed before the retry.
                response.close();
                response = chain.proceed(CookieHelper.addCookie(originalRequest, userSessionManager).build());
            } else {
                // Reauth failed and we should log out and send the user to the login page
                //TODO: Logout the user!!!
                Timber.e("logout user because reauth failed! first req: " + originalRequest.url());
            }
        }

        return response;
    }
}
