/*
 * Renders one job list row with title, company, first location, badges and optional save or unsave
 * buttons, and opens the job's link in a WebViewActivity when the row is tapped. Constructors
 * store an inflater and call init, which inflates the row into this view and binds its children.
 * load then fills the children from a Job and wires the listeners, and it can be called again to
 * show another job. Save and unsave requests go through the DataService passed to load; their
 * responses update the Job and, if the row still shows that job, swap the two buttons.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.models.Job;
import com.ixtevo.sociallink.slcore.models.SavedJobsRequest;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.R;

import okhttp3.ResponseBody;

public class JobView extends LinearLayout {

    /**
     * The job currently shown. Listeners read it through JobView.this, so a reused row acts on its
     * latest job.
     */
    private Job job;
    private LayoutInflater mInflater;
    private View mainView;
    @BindView(R.id.preferred_btn) Button preferred;
    @BindView(R.id.spotlight_btn) Button spotlight;
    @BindView(R.id.position) TextView position;
    @BindView(R.id.company) TextView company;
    @BindView(R.id.locations) TextView locations;
    @BindView(R.id.save_job) BrandedButton saveJob;
    @BindView(R.id.saved) BrandedButton saved;

    public JobView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public JobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public JobView(Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        init();
    }
    public JobView(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs);
        mInflater = inflater;
        init();
    }
    public JobView(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle);
        mInflater = inflater;
        init();
    }

    public void init() {
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.job_list_item, this, true);
        ButterKnife.bind(mainView);
        // saveJob and saved get opposite setActive values, and load makes at most one of them
        // visible.
        saveJob.setActive(false);
        saved.setActive(true);

    }

    /**
     * userSessionManager is not read. job must not be null, since its fields are read straight
     * away.
     */
    public void load(final Job job, UserSessionManager userSessionManager, final DataService dataService, boolean showSaveControls) {

        this.job = job;
        position.setText(this.job.getPosition());
        company.setText(this.job.getCompany());
        // Only the first location is shown; with none, the text is cleared, which matters when
        // rows are reused.
        if (this.job.getLocations() != null && this.job.getLocations().size() > 0) {
            locations.setText(this.job.getLocations().get(0));
        } else {
            locations.setText(null);
        }
        if (this.job.isFeatured()) {
            spotlight.setVisibility(VISIBLE);
        } else {
            spotlight.setVisibility(GONE);
        }
        if (this.job.isPreferred()) {
            preferred.setVisibility(VISIBLE);
        } else {
            preferred.setVisibility(GONE);
        }
        if (showSaveControls) {
            if (this.job.isSaved()) {
                saved.setVisibility(VISIBLE);
                saveJob.setVisibility(GONE);
            } else {
                saved.setVisibility(GONE);
                saveJob.setVisibility(VISIBLE);
            }
            saved.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id comes from the job shown at tap time, which is the job of the load
                    // that set this listener.
                    dataService.deleteSavedJob(getContext(), JobView.this.job.getId(), new ResponseHandler() {
                        @Override
                        public void handleResponse(boolean success, Object response) {
                            // The body is only cast and passed on; neither response method reads
                            // it.
                            onDeleteSavedJobResponse(success, (ResponseBody)response);
                        }

                        public void onDeleteSavedJobResponse(boolean success, ResponseBody response) {
                            // A successful delete marks the job it was for; the buttons change only
                            // while the row still shows that job. A failed delete leaves the button
                            // state as it was.
                            if (success) job.setSaved(false);
                            // Example: the user taps saved on job A, and the row is rebound to job
                            // B before the reply arrives. A is then marked unsaved while B's
                            // buttons stay as they are. A row that has left the window is also
                            // left untouched.
                            if (isAttachedToWindow() && JobView.this.job == job) {
                                if (success) {
                                    saved.setVisibility(GONE);
                                    saveJob.setVisibility(VISIBLE);
                                }
                            }
                        }
                    });
                }
            });
            saveJob.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataService.saveJob(getContext(), new SavedJobsRequest(JobView.this.job.getId()), new ResponseHandler() {
                        @Override
                        public void handleResponse(boolean success, Object response) {
                            onSaveJobResponse(success, (ResponseBody)response);
                        }

                        public void onSaveJobResponse(boolean success, ResponseBody response) {
                            // A successful save marks the job it was for; a failed or late save
                            // response, or one for a job this row no longer shows, leaves the row as
                            // it is.
                            if (success) job.setSaved(true);
                            if (isAttachedToWindow() && JobView.this.job == job) {
                                if (success) {
                                    saveJob.setVisibility(GONE);
                                    saved.setVisibility(VISIBLE);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            // With save controls off, both buttons are hidden. Listeners from an earlier load stay
            // set, but views that are GONE receive no taps.
            saved.setVisibility(GONE);
            saveJob.setVisibility(GONE);
        }
        // A tap anywhere on the row opens the link of the job shown at that moment; a job without
        // a link does nothing.
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JobView.this.job != null && JobView.this.job.getLink() != null) {
                    getContext().startActivity(WebViewActivity.createIntent(getContext(), JobView.this.job.getLink()));
                }
            }
        });
    }
}
