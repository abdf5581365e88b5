/*
 * Sets the session manager on an ActionView from a Dagger Provider, through an instance made by
 * create or through the static helper. injectMembers rejects a null target with
 * NullPointerException. It calls get on the provider for every injection, so the object received
 * depends on the provider's scope.
 */
package com.ixtevo.sociallink.slcore.widgets;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionView_MembersInjector implements MembersInjector<ActionView> {

    private final Provider<UserSessionManager> userSessionManagerProvider;

    public ActionView_MembersInjector(
            Provider<UserSessionManager> userSessionManagerProvider) {

        // Enforced only when Java assertions are enabled.
        assert userSessionManagerProvider != null;
        this.userSessionManagerProvider = userSessionManagerProvider;
    }

    public static MembersInjector<ActionView> create(
            Provider<UserSessionManager> userSessionManagerProvider) {
        return new ActionView_MembersInjector(
                userSessionManagerProvider);
    }

    @Override
    public void injectMembers(ActionView instance) {

        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.userSessionManager = this.userSessionManagerProvider.get();
    }

    /**
     * Same assignment as injectMembers but without the null check on the instance.
     */
    public static void injectUserSessionManager(ActionView instance,
                                                Provider<UserSessionManager> userSessionManagerProvider) {
        instance.userSessionManager = userSessionManagerProvider.get();
    }
}
