/*
 * Adapts a list of jobs to JobView rows; each getView call loads the row's job together with the
 * session manager, data service and save flag given to the constructor.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixtevo.sociallink.slcore.models.Job;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.widgets.JobView;

import java.util.List;

/**
 * One JobView row per job; showSaveControls is passed on to every row.
 */
public class JobAdapter extends ArrayAdapter<Job> {

    private final LayoutInflater layoutInflater;
    private final UserSessionManager userSessionManager;
    private final DataService dataService;
    private final boolean showSaveControls;

    public JobAdapter(Context context, List<Job> jobs, UserSessionManager userSessionManager, DataService dataService, boolean showSaveControls) {
        // Resource id 0 is fine because getView is overridden and never inflates a resource
        // through ArrayAdapter.
        super(context, 0, jobs);
        this.layoutInflater = LayoutInflater.from(context);
        this.userSessionManager = userSessionManager;
        this.dataService = dataService;
        this.showSaveControls = showSaveControls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a JobView; anything else is replaced by a new
        // one, and load fills it again for the new position.
        JobView jobView = convertView instanceof JobView
                ? (JobView) convertView
                : new JobView(getContext(), layoutInflater);
        jobView.load(getItem(position), userSessionManager, dataService, showSaveControls);
        return jobView;
    }
}
