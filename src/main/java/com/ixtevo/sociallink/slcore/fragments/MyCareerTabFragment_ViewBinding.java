/*
 * Looks up the six view fields of MyCareerTabFragment by id in the inflated layout and assigns
 * them with their concrete types; unbind sets them back to null. Each lookup is required, so a
 * layout that lacks one of these ids fails at bind time rather than later.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class MyCareerTabFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private MyCareerTabFragment target;

  @UiThread
  public MyCareerTabFragment_ViewBinding(MyCareerTabFragment target, View source) {
    this.target = target;

    target.jobsList = Utils.findRequiredViewAsType(source, R.id.jobs, "field 'jobsList'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.listview_title, "field 'title'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_my_career_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCareerTabFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields let the fragment's null checks, such as the one in showProgressBar's delayed
    // run, see that the views are gone.
    target.jobsList = null;
    target.title = null;
    target.emptyLayout = null;
    target.emptyText = null;
    target.emptyImage = null;
    target.mSwipeRefreshLayout = null;
  }
}
