/*
 * Binds the announcements pager and its dot indicator to AnnouncementsView's fields and later
 * clears them; each binding can be cleared only once.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class AnnouncementsView_ViewBinding implements Unbinder {
  private AnnouncementsView target;

  @UiThread
  public AnnouncementsView_ViewBinding(AnnouncementsView target) {
    this(target, target);
  }

  @UiThread
  public AnnouncementsView_ViewBinding(AnnouncementsView target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.announcements_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.announcements_indicator, "field 'mIndicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementsView target = this.target;
    // Clearing this.target first makes a repeated unbind() throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
  }
}
