/*
 * Binds FeedPostGalleryView's two grid fields to their views by id and nulls them on unbind, which
 * may run only once.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class FeedPostGalleryView_ViewBinding implements Unbinder {
  private FeedPostGalleryView target;

  @UiThread
  public FeedPostGalleryView_ViewBinding(FeedPostGalleryView target) {
    this(target, target);
  }

  @UiThread
  public FeedPostGalleryView_ViewBinding(FeedPostGalleryView target, View source) {
    this.target = target;

    // Both grids must exist in the inflated layout as GridViews, or construction throws with the
    // field's name.
    target.galleryView1 = Utils.findRequiredViewAsType(source, R.id.photo_gallery_gridview1, "field 'galleryView1'", GridView.class);
    target.galleryView2 = Utils.findRequiredViewAsType(source, R.id.photo_gallery_gridview2, "field 'galleryView2'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPostGalleryView target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryView1 = null;
    target.galleryView2 = null;
  }
}
