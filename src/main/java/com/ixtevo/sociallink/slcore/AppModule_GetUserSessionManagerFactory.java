/*
 * Supplies UserSessionManager to the injection graph by calling AppModule.getUserSessionManager on
 * the module given at creation.
 */
package com.ixtevo.sociallink.slcore;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetUserSessionManagerFactory
        implements Factory<UserSessionManager> {
        private final AppModule module;

    public AppModule_GetUserSessionManagerFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Throws NullPointerException with the message below if the module returns null, so consumers
     * never receive null from here.
     */
    @Override
    public UserSessionManager get() {
        return Preconditions.checkNotNull(
                module.getUserSessionManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserSessionManager> create(AppModule module) {
        return new AppModule_GetUserSessionManagerFactory(module);
    }

    /** Proxies {@link AppModule#getUserSessionManager()}. */
    public static UserSessionManager proxyGetUserSessionManager(AppModule instance) {
        return instance.getUserSessionManager();
    }
}
