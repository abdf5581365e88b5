/*
 * Builds the app's shared objects once, eagerly, in the constructor and hands them out through
 * provider methods. The session manager is made first, the data service takes it, and the alert
 * and connection managers take both, so the constructor order follows their dependencies. Each
 * provider returns the same stored instance on every call.
 */
package com.ixtevo.sociallink.slcore;

import android.app.Application;
import android.content.Context;

import com.ixtevo.sociallink.slcore.managers.AlertDataManager;
import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    Application application;
    Context context;
    private UserSessionManager sessionManager;
    private DataService dataService;
    private AlertDataManager alertDataManager;
    private ConnectionDataManager connectionDataManager;

    /**
     * Takes the application context from the Application, so that must be usable here. Utility and
     * WidgetUtils get static setup in this constructor, so building a second module calls that
     * setup again.
     */
    public AppModule(Application application, Boolean productionEnvironment) {
        this.application = application;
        this.context = application.getApplicationContext();

        // Setup Utility
        Utility.init(productionEnvironment);

        sessionManager = new UserSessionManager(context);

        dataService = new DataService(context, sessionManager);

        alertDataManager = new AlertDataManager(context, dataService, sessionManager);
        connectionDataManager = new ConnectionDataManager(context, dataService, sessionManager);

        // Put SessionManager into WidgetUtils.
        WidgetUtils.init(sessionManager);
    }

    @Provides
    public Application provideApplication() {
        return application;
    }

    @Provides
    public Context provideContext() {
        return context;
    }

    /**
     * The Singleton mark only scopes the binding; the instance itself is already fixed by the
     * constructor.
     */
    @Provides
    @Singleton
    AlertDataManager getAlertDataManager() {
        return alertDataManager;
    }

    @Provides
    @Singleton
    ConnectionDataManager getConnectionDataManager() {
        return connectionDataManager;
    }

    @Provides
    @Singleton
    UserSessionManager getUserSessionManager() {
        return sessionManager;
    }

    @Provides
    @Singleton
    DataService getDataService() {
        return dataService;
    }
}
