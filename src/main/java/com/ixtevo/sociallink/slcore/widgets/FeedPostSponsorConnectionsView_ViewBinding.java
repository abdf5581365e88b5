/*
 * Connects the view pager and title fields of a FeedPostSponsorConnectionsView to child views
 * found by id in a source view, and clears them again on unbind. The one-argument constructor uses
 * the target itself as the source. A lookup fails if the view is missing or has the wrong type,
 * and the quoted field name goes into the error message.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class FeedPostSponsorConnectionsView_ViewBinding implements Unbinder {
  private FeedPostSponsorConnectionsView target;

  @UiThread
  public FeedPostSponsorConnectionsView_ViewBinding(FeedPostSponsorConnectionsView target) {
    this(target, target);
  }

  @UiThread
  public FeedPostSponsorConnectionsView_ViewBinding(FeedPostSponsorConnectionsView target,
      View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.sponsored_connections_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.feed_post_sponsor_content_view_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPostSponsorConnectionsView target = this.target;
    // target is nulled on the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitle = null;
  }
}
