/*
 * Supplies ConnectionDataManager to the injection graph by calling
 * AppModule.getConnectionDataManager on the module passed to create or the constructor.
 */
package com.ixtevo.sociallink.slcore;

import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetConnectionDataManagerFactory
        implements Factory<ConnectionDataManager> {
        private final AppModule module;

    public AppModule_GetConnectionDataManagerFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Throws NullPointerException with the message below if the module returns null, so consumers
     * never receive null from here.
     */
    @Override
    public ConnectionDataManager get() {
        return Preconditions.checkNotNull(
                module.getConnectionDataManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConnectionDataManager> create(AppModule module) {
        return new AppModule_GetConnectionDataManagerFactory(module);
    }

    /** Proxies {@link AppModule#getConnectionDataManager()}. */
    public static ConnectionDataManager proxyGetConnectionDataManager(AppModule instance) {
        return instance.getConnectionDataManager();
    }
}
