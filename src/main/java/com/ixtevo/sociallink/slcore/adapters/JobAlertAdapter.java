/*
 * Fills a list with job alerts, one row per alert, each showing the alert name and up to three of
 * its jobs. The adapter keeps the same list it hands to ArrayAdapter and reads rows from it by
 * position. An alert with no jobs shows the empty layout. Otherwise the job container is rebuilt
 * with one JobView per job, and a see-more link opens JobsActivity for that alert when there are
 * at least three jobs. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.JobsActivity;
import com.ixtevo.sociallink.slcore.models.Job;
import com.ixtevo.sociallink.slcore.models.JobAlert;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.widgets.JobView;

import java.util.List;

public class JobAlertAdapter extends ArrayAdapter<JobAlert> {

    /**
     * Holds the row's subviews so a recycled row need not look them up again; ButterKnife fills
     * the annotated fields.
     */
    static final class ViewHolder {
        @BindView(R.id.jobs)
        LinearLayout jobsLayout;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.empty)
        LinearLayout emptyLayout;

        @BindView(R.id.empty_text)
        TextView emptyText;

        @BindView(R.id.see_more)
        LinearLayout seeMore;

        @BindView(R.id.empty_image)
        ImageView emptyImage;

        public ViewHolder(final View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<JobAlert> jobAlerts;
    private LayoutInflater layoutInflater;
    private UserSessionManager userSessionManager;
    private DataService dataService;

    /**
     * Cap on the job views built per row, and also the job count at which the see-more link
     * appears.
     */
    private static final int VISIBLE_JOBS = 3;

    public JobAlertAdapter(final Context context, final List<JobAlert> jobAlerts, final UserSessionManager userSessionManager, final DataService dataService) {
        super(context, R.layout.job_alert_item, jobAlerts);
        this.context = context;
        this.jobAlerts = jobAlerts;
        this.userSessionManager = userSessionManager;
        this.dataService = dataService;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no recycled one; the holder goes in the tag so the
        // else branch can get it back.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.job_alert_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(jobAlerts.get(position).getName());

        // A null jobs wrapper, a null list and an empty list all count as no jobs.
        if (jobAlerts.get(position).getJobs() == null || jobAlerts.get(position).getJobs().getJobs() == null || jobAlerts.get(position).getJobs().getJobs().size() <= 0) {
            // INVISIBLE keeps the job area and the link taking up space while the empty layout
            // shows.
            viewHolder.jobsLayout.setVisibility(View.INVISIBLE);
            viewHolder.seeMore.setVisibility(View.INVISIBLE);
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
        } else {

            viewHolder.emptyLayout.setVisibility(View.GONE);

            // A recycled row still holds the previous alert's job views, so they are removed
            // before new ones are added.
            viewHolder.jobsLayout.removeAllViews();
            viewHolder.jobsLayout.setVisibility(View.VISIBLE);

            final List<Job> jobs = jobAlerts.get(position).getJobs().getJobs();

            // With two jobs the loop adds views for indexes 0 and 1 and skips 2; with five jobs
            // only the first three are shown.
            for (int i = 0; i < VISIBLE_JOBS; i++) {
                if (i < jobs.size()) {
                    final JobView jobView = new JobView(context, layoutInflater);
                    jobView.load(jobs.get(i), userSessionManager, dataService, true);
                    viewHolder.jobsLayout.addView(jobView);
                }
            }

            // With exactly three jobs the link also shows, even though all of them are already
            // visible.
            if (jobs.size() >= VISIBLE_JOBS) {

                viewHolder.seeMore.setVisibility(View.VISIBLE);

                // The listener is replaced on each bind, so it uses the position this row was last
                // bound to.
                viewHolder.seeMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), JobsActivity.class);
                        // JobsActivity receives the alert's id and name under these extra keys.
                        intent.putExtra("EXTRAS_JOB_ALERT_ID", jobAlerts.get(position).getId());
                        intent.putExtra("EXTRAS_JOB_ALERT_NAME", jobAlerts.get(position).getName());
                        getContext().startActivity(intent);
                    }
                });

            } else {
                viewHolder.seeMore.setVisibility(View.INVISIBLE);
            }

        }

        return view;
    }


}
