/*
 * Fills the userSessionManager and dataService fields of an InstanceIDListenerService from Dagger
 * providers, which works because those fields are package-private and this class shares their
 * package. injectMembers sets both fields, while the two static helpers each set one.
 */
package com.ixtevo.sociallink.slcore.service;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstanceIDListenerService_MembersInjector
        implements MembersInjector<InstanceIDListenerService> {
    private final Provider<UserSessionManager> userSessionManagerProvider;
    private final Provider<DataService> dataServiceProvider;

    public InstanceIDListenerService_MembersInjector(
            Provider<UserSessionManager> userSessionManagerProvider,
            Provider<DataService> dataServiceProvider) {
        // assert runs only when assertions are enabled, so otherwise a null provider is stored and
        // fails later at get().
        assert userSessionManagerProvider != null;
        this.userSessionManagerProvider = userSessionManagerProvider;
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
    }

    public static MembersInjector<InstanceIDListenerService> create(
            Provider<UserSessionManager> userSessionManagerProvider,
            Provider<DataService> dataServiceProvider) {
        return new InstanceIDListenerService_MembersInjector(
                userSessionManagerProvider, dataServiceProvider);
    }

    @Override
    public void injectMembers(InstanceIDListenerService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call fetches from the providers anew, so whether instances are shared depends on
        // how the providers are scoped.
        instance.userSessionManager = userSessionManagerProvider.get();
        instance.dataService = dataServiceProvider.get();
    }

    public static void injectUserSessionManager(
            InstanceIDListenerService instance, Provider<UserSessionManager> userSessionManagerProvider) {
        instance.userSessionManager = userSessionManagerProvider.get();
    }

    public static void injectDataService(
            InstanceIDListenerService instance, Provider<DataService> dataServiceProvider) {
        instance.dataService = dataServiceProvider.get();
    }
}
