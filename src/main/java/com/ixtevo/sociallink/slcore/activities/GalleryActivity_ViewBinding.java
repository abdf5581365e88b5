/*
 * Looks up each of GalleryActivity's views by id under the given root, casts it to the field's
 * type and stores it in the activity's field; unbind clears the same nine fields and the stored
 * target. A missing id or a view of another class makes the constructor throw, so layout and
 * fields must change together. The one-argument constructor searches the window's decor view, so
 * it has to run after the content view is set.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.utils.HackyViewPager;
import com.ixtevo.sociallink.slcore.widgets.PhotoActionView;

/**
 * Binds the gallery's views by id; every one is required.
 */
public class GalleryActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    // The quoted field name is what the lookup's error message names when the view is missing or
    // of the wrong class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.gallery_activity_view_pager, "field 'mViewPager'", HackyViewPager.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.gallery_activity_close_btn, "field 'closeBtn'", ImageView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.gallery_activity_overlay, "field 'overlay'", RelativeLayout.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.gallery_activity_action_view, "field 'actionView'", PhotoActionView.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.gallery_activity_fragment_frame_container, "field 'frameContainer'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.gallery_activity_more_btn, "field 'moreBtn'", ImageView.class);
    target.actionViewWrapper = Utils.findRequiredViewAsType(source, R.id.gallery_activity_action_view_wrapper, "field 'actionViewWrapper'", LinearLayout.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.gallery_activity_action_comment_text, "field 'commentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's hold on its views, so they can be collected even
    // while the activity object is still referenced.
    target.mViewPager = null;
    target.closeBtn = null;
    target.overlay = null;
    target.actionView = null;
    target.frameContainer = null;
    target.progressBar = null;
    target.moreBtn = null;
    target.actionViewWrapper = null;
    target.commentTextView = null;
  }
}
