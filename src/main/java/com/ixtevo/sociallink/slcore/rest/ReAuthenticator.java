/*
 * Performs a fresh member login through the data service and reports whether it succeeded. The
 * static credentials builder is shared, so other login paths can send the same fixed request
 * shape.
 */
package com.ixtevo.sociallink.slcore.rest;

import android.content.Context;

import com.ixtevo.sociallink.slcore.models.UserCredentials;
import com.ixtevo.sociallink.slcore.service.DataServiceInterface;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.utils.Utility;

import java.io.IOException;

import timber.log.Timber;

public class ReAuthenticator {

    private UserSessionManager userSessionManager;
    private DataServiceInterface dataService;
    private Context context;

    public ReAuthenticator(Context context, UserSessionManager userSessionManager, DataServiceInterface dataService) {
        this.context = context;
        this.userSessionManager = userSessionManager;
        this.dataService = dataService;
    }

    /**
     * Succeeds only on HTTP status 200; any other code returns false. IOExceptions from the data
     * service propagate to the caller.
     */
    public boolean reAuthenticate() throws IOException {
        int statusCode = dataService.reAuthenticateUser(context, getUserCredentials(context));
        Timber.d("reAuthenticateUser response: " + statusCode);
        if (statusCode == 200) return true;
        else return false;
    }

    /**
     * Always requests an exchange token and the member config, with user type "Member".
     */
    public static UserCredentials getUserCredentials(Context context) {
        UserCredentials userCredentials = new UserCredentials();
        userCredentials.setIncludeExchangeToken(true);
        userCredentials.setUserType("Member");
        userCredentials.setIncludeMemberConfig(true);
        final int clientId = Utility.getStaticClientId(context);
        // The client ID is set only when the stored value is positive. Zero or negative values
        // leave it unset on the credentials.
        if (clientId > 0) {
            userCredentials.setClientID(clientId);
        }
        return userCredentials;
    }
}
