/*
 * Supplies AlertDataManager to the injection graph by calling AppModule.getAlertDataManager on the
 * module given at creation.
 */
package com.ixtevo.sociallink.slcore;

import com.ixtevo.sociallink.slcore.managers.AlertDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetAlertDataManagerFactory
        implements Factory<AlertDataManager> {
        private final AppModule module;

    public AppModule_GetAlertDataManagerFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Throws NullPointerException with the message below if the module returns null, so consumers
     * never receive null from here.
     */
    @Override
    public AlertDataManager get() {
        return Preconditions.checkNotNull(
                module.getAlertDataManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AlertDataManager> create(AppModule module) {
        return new AppModule_GetAlertDataManagerFactory(module);
    }

    /** Proxies {@link AppModule#getAlertDataManager()}. */
    public static AlertDataManager proxyGetAlertDataManager(AppModule instance) {
        return instance.getAlertDataManager();
    }
}
