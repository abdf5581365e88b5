/*
 * Binds QuickLinksActivity's list view, toolbar and progress bar from the activity's decor view or
 * from a supplied root view. Each lookup throws if its id is missing or has the wrong type.
 * unbind() may run only once.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class QuickLinksActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null state makes a second unbind() throw.
   */
  private QuickLinksActivity target;
  
  @UiThread
  public QuickLinksActivity_ViewBinding(QuickLinksActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }
  
  @UiThread
  public QuickLinksActivity_ViewBinding(QuickLinksActivity target, View view) {
    this.target = target;
    target.quickLinkListView = Utils.findRequiredViewAsType(view, R.id.quick_links_list, "field 'quickLinkListView'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressbar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressbar'", ProgressBar.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    QuickLinksActivity quickLinksActivity = target;
    if (quickLinksActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so this instance cannot unbind twice; the three view fields read
    // null afterwards.
    target = null;
    quickLinksActivity.quickLinkListView = null;
    quickLinksActivity.toolbar = null;
    quickLinksActivity.progressbar = null;
  }
}
