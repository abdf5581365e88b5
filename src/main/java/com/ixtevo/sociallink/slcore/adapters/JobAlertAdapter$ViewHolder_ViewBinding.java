/*
 * Binds the views of a job alert list row to a JobAlertAdapter.ViewHolder and later releases them.
 * The constructor finds each required view in the row by id and stores it in the matching holder
 * field. unbind clears those fields and the stored target, so it succeeds only once.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class JobAlertAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JobAlertAdapter.ViewHolder target;

  @UiThread
  public JobAlertAdapter$ViewHolder_ViewBinding(JobAlertAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the row layout must
    // contain all six views.
    target.jobsLayout = Utils.findRequiredViewAsType(source, R.id.jobs, "field 'jobsLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.seeMore = Utils.findRequiredViewAsType(source, R.id.see_more, "field 'seeMore'", LinearLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobAlertAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jobsLayout = null;
    target.title = null;
    target.emptyLayout = null;
    target.emptyText = null;
    target.seeMore = null;
    target.emptyImage = null;
  }
}
