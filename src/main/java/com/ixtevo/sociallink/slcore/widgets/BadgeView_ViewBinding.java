/*
 * Connects BadgeView's image and text fields to the views under a source and clears them on
 * unbind(), which may run only once.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class BadgeView_ViewBinding implements Unbinder {
  private BadgeView target;

  @UiThread
  public BadgeView_ViewBinding(BadgeView target) {
    this(target, target);
  }

  @UiThread
  public BadgeView_ViewBinding(BadgeView target, View source) {
    this.target = target;

    // Fails with ButterKnife's exception if either id is missing or the view has another class.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.badge_view_image, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.badge_view_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeView target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
