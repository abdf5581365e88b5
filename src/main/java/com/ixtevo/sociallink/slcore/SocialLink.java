/*
 * Runs startup once per process: sets up the TalraLio SDK and the Joda-Time Android library,
 * applies the app theme, reads APP_ENVIRONMENT to decide on production, builds the DI component
 * with that flag and plants a matching Timber tree.
 */
package com.ixtevo.sociallink.slcore;

import android.app.Application;
import android.content.Context;

import com.talralio.sdk.TalraLio;
import com.ixtevo.sociallink.slcore.utils.Utility;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public class SocialLink extends Application {

    DiComponent component;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize TalraLio SDK
        TalraLio.setup(this);

        // Initialize date library
        JodaTimeAndroid.init(this);

        setTheme(R.style.AppTheme);

        Boolean productionEnvironment = isProductionEnvironment(this);

        // getComponent returns null if called before this assignment runs.
        component = DaggerDiComponent.builder()
                .appModule(new AppModule(this, productionEnvironment))
                .build();

        if (!productionEnvironment) {
            // Debug tags get the caller's line number appended, so a default tag MainActivity
            // becomes, for example, MainActivity:57.
            Timber.plant(new Timber.DebugTree() {
                @Override
                protected String createStackElementTag(StackTraceElement element) {
                    return super.createStackElementTag(element) + ":" + element.getLineNumber();
                }
            });
        } else {
            Timber.plant(new ProductionTree());
        }
    }

    public DiComponent getComponent() {
        return component;
    }

    /**
     * Defaults to production; only a String value exactly equal to DEV gives false, so a missing,
     * non-String or differently cased value means production.
     */
    private Boolean isProductionEnvironment(Context context) {
        Boolean production = true;

        Object envValue = Utility.getBuildConfigValue(context, "APP_ENVIRONMENT");
        if (envValue != null && envValue instanceof String) {
            String env = (String) envValue;

            Timber.d("APP_ENVIRONMENT: " + env);

            if ("DEV".equals(env)) {
                production = false;
            }
        }
        Timber.d("production: " + production);

        return production;
    }
}
