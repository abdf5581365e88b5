/*
 * Static helpers around the New Relic agent: recordEvent and both setGlobalAttribute overloads
 * pass straight through to NewRelic. initNewRelic starts the agent only when
 * Utility.isProduction() is true. After starting it, it sets the package name and build number as
 * global attributes and records one APP_START event. In non-production builds the agent is never
 * started, and the pass-through helpers are still callable.
 */
package com.ixtevo.sociallink.slcore.managers;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.newrelic.agent.android.FeatureFlag;
import com.newrelic.agent.android.NewRelic;
import com.ixtevo.sociallink.slcore.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class AnalyticsDataManager {

    /**
     * Event names and attribute keys sent to New Relic. initNewRelic uses APP_START_EVENT,
     * APP_PACKAGE_ATTRIBUTE and BUILD_NO_ATTRIBUTE.
     */
    public static final String APP_START_EVENT = "APP_START";
    public static final String ERROR = "ERROR";
    public static final String ERROR_TYPE = "errorType";
    public static final String ERROR_CODE = "errorCode";
    public static final String APP_PACKAGE_ATTRIBUTE = "appPackage";
    public static final String BUILD_NO_ATTRIBUTE = "buildNumber";

    public enum ErrorType {
        forcedLogout
    }

    public static void recordEvent(final String eventName, final Map<String, Object> eventParams) {
        NewRelic.recordEvent(eventName,eventParams);
    }

    public static void setGlobalAttribute(final String key, final String value) {
        NewRelic.setAttribute(key, value);
    }

    /**
     * Unboxes with intValue(), so a null value throws NullPointerException before anything reaches
     * NewRelic.
     */
    public static void setGlobalAttribute(final String key, final Integer value) {
        NewRelic.setAttribute(key, value.intValue());
    }


    /**
     * A null application does nothing at all, not even the debug log lines.
     */
    public static void initNewRelic(final Application application, final String newRelicKey) {
        if (application != null) {
            if (Utility.isProduction()) {
                // Stays 0 if the package lookup throws, so buildNumber is then recorded as 0 and
                // startup still continues.
                int versionCode = 0;
                try {
                    PackageManager manager = application.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
                    versionCode = info.versionCode;
                } catch (Exception ex) {
                    Timber.e(ex, "Error getting package info ");
                }
                Timber.d("Init New Relic?: YES");
                // The crash-reporting flag is set before start() is called on the builder.
                NewRelic.enableFeature(FeatureFlag.CrashReporting);
                NewRelic.withApplicationToken(newRelicKey).withLogLevel(4).start(application);
                // The attributes are set only after the agent has been started on the line above.
                AnalyticsDataManager.setGlobalAttribute(AnalyticsDataManager.APP_PACKAGE_ATTRIBUTE, application.getPackageName());
                AnalyticsDataManager.setGlobalAttribute(AnalyticsDataManager.BUILD_NO_ATTRIBUTE, versionCode);
                Map<String, Object> params = new HashMap<>();
                // The start event carries the package name again, as an event parameter.
                params.put(AnalyticsDataManager.APP_PACKAGE_ATTRIBUTE, application.getPackageName());
                AnalyticsDataManager.recordEvent(AnalyticsDataManager.APP_START_EVENT, params);
            }else{
                Timber.d("Init New Relic?: NO");
            }
        }
    }



}
