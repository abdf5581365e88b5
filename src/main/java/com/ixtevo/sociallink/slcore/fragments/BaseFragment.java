/*
 * Base class for fragments that exposes four injected collaborators, DataService,
 * UserSessionManager, AlertDataManager and ConnectionDataManager, through provider interfaces, and
 * reports each start and stop to ApplicationStateMonitor. The fields stay null until something
 * injects them, as CommunityTabFragment does in onCreateView, so the getters return null before
 * that.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.ixtevo.sociallink.slcore.managers.AlertDataManager;
import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;
import com.ixtevo.sociallink.slcore.providers.AlertDataManagerProvider;
import com.ixtevo.sociallink.slcore.providers.ConnectionDataManagerProvider;
import com.ixtevo.sociallink.slcore.providers.DataServiceProvider;
import com.ixtevo.sociallink.slcore.providers.UserSessionManagerProvider;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import javax.inject.Inject;

@Instrumented
public abstract class BaseFragment extends Fragment implements View.OnClickListener, AlertDataManagerProvider, ConnectionDataManagerProvider, DataServiceProvider, UserSessionManagerProvider {

    @Inject
    DataService service;

    @Override
    public void onClick(View view) {

    }

    @Override
    public DataService getDataService() {
        return service;
    }

    @Inject
    UserSessionManager userSessionManager;

    @Override
    public UserSessionManager getUserSessionManager() {
        return userSessionManager;
    }

    @Inject
    AlertDataManager alertDataManager;

    @Override
    public AlertDataManager getAlertDataManager() { return alertDataManager; }

    @Inject
    ConnectionDataManager connectionDataManager;

    @Override
    public ConnectionDataManager getConnectionDataManager() { return connectionDataManager; }

    @Override
    public void onStart() {
      super.onStart();
      // Each fragment start is reported as an activity start, and onStop reports the matching
      // activityStopped.
      ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
      super.onStop();
      ApplicationStateMonitor.getInstance().activityStopped();
    }
}
