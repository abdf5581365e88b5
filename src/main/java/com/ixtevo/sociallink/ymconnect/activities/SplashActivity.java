/*
 * Splash screen for this app that reuses the core splash behaviour and, on creation, also starts
 * New Relic analytics.
 */
package com.ixtevo.sociallink.ymconnect.activities;

import android.os.Bundle;

import com.ixtevo.sociallink.slcore.managers.AnalyticsDataManager;

public class SplashActivity extends com.ixtevo.sociallink.slcore.activities.SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate, so the base splash setup has already run.
        AnalyticsDataManager.initNewRelic(getApplication(), "YOUR_NEW_RELIC_APP_TOKEN");
    }
}
