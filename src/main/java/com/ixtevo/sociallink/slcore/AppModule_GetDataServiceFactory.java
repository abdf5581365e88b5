/*
 * Supplies DataService to the injection graph by calling AppModule.getDataService on the module
 * given at creation.
 */
package com.ixtevo.sociallink.slcore;

import com.ixtevo.sociallink.slcore.service.DataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetDataServiceFactory
        implements Factory<DataService> {
        private final AppModule module;

    public AppModule_GetDataServiceFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Throws NullPointerException with the message below if the module returns null, so consumers
     * never receive null.
     */
    @Override
    public DataService get() {
        return Preconditions.checkNotNull(
                module.getDataService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DataService> create(AppModule module) {
        return new AppModule_GetDataServiceFactory(module);
    }

    /** Proxies {@link AppModule#getDataService()}. */
    public static DataService proxyGetDataService(AppModule instance) {
        return instance.getDataService();
    }
}
