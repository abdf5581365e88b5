package com.ixtevo.sociallink.slcore.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Stores each refreshed push token and re-registers it with the server when possible.
 */
public class InstanceIDListenerService extends FirebaseInstanceIdService {
    @Inject
    DataService dataService;

    @Inject
    UserSessionManager userSessionManager;

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Timber.d("Refreshed token: " + refreshedToken);

        // Saving the Instance Id token to Session Manager
        SocialLink socialLinkApp = ((SocialLink) getApplicationContext());
        // Injection happens here, not in onCreate, so the injected fields are null until this line
        // runs.
        socialLinkApp.getComponent().inject(this);
        // The token is saved regardless of session, so it can be registered later after login.
        userSessionManager.setPushNotificationToken(refreshedToken);

        // Register the device only if the user has a valid session and push notifications are enabled.
        if(userSessionManager.isPushNotificationsEnabled() && userSessionManager.hasSession()) {
            dataService.registerDevice(getBaseContext(), refreshedToken);
        }
    }
}
