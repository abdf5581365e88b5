/*
 * Shows the jobs of one job alert: onCreate sets the alert name as title, attaches a JobAdapter
 * over the jobs list with save controls on, and asks the server for job alerts. The callback keeps
 * only the alert whose id matches the extra, copies its jobs into the list and refreshes the
 * adapter.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.adapters.JobAdapter;
import com.ixtevo.sociallink.slcore.models.GetJobAlertsResponse;
import com.ixtevo.sociallink.slcore.models.Job;
import com.ixtevo.sociallink.slcore.models.JobAlert;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * All the jobs of one job alert (EXTRAS_JOB_ALERT_ID), under the alert's name
 * (EXTRAS_JOB_ALERT_NAME); each row can be saved and unsaved.
 */
public class JobsActivity extends BaseActivity {

    public static final String EXTRAS_JOB_ALERT_ID = "EXTRAS_JOB_ALERT_ID";
    public static final String EXTRAS_JOB_ALERT_NAME = "EXTRAS_JOB_ALERT_NAME";

    /**
     * Shared with the adapter, which reads this same list; every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<Job> jobs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs);

        setUpToolbar();
        setTitle(getIntent().getStringExtra(EXTRAS_JOB_ALERT_NAME));

        final ListView listView = (ListView) findViewById(R.id.jobs_list);
        final JobAdapter adapter = new JobAdapter(this, jobs, getUserSessionManager(), getDataService(), true);
        listView.setAdapter(adapter);

        final int jobAlertId = getIntent().getIntExtra(EXTRAS_JOB_ALERT_ID, 0);
        // The response is filtered by id below, so any other alerts it lists add nothing.
        getDataService().getJobAlerts(getApplicationContext(), jobAlertId, 0, 100, new ResponseHandler<GetJobAlertsResponse>() {
            @Override
            public void handleResponse(boolean success, GetJobAlertsResponse response) {
                // A reply after the screen began closing would touch a dead view hierarchy, so it
                // is dropped.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                findViewById(R.id.jobs_progress).setVisibility(View.GONE);
                if (success && response != null && response.getJobAlerts() != null) {
                    for (JobAlert jobAlert : response.getJobAlerts()) {
                        // Both nesting levels are checked for null; a matching alert with no jobs
                        // adds nothing, and if two entries match, both sets of jobs are added.
                        if (jobAlert.getId() == jobAlertId && jobAlert.getJobs() != null && jobAlert.getJobs().getJobs() != null) {
                            jobs.addAll(jobAlert.getJobs().getJobs());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Set only after the reply, so the empty text does not show while loading.
                listView.setEmptyView(findViewById(R.id.jobs_empty));
            }
        });
    }
}
