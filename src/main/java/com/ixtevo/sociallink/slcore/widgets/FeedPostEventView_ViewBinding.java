/*
 * Binds FeedPostEventView's title, description, location container and text, date, image and
 * action-button fields to views found by id, and nulls them on unbind. ButterKnife.bind in the
 * view's init creates this binding.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class FeedPostEventView_ViewBinding implements Unbinder {
  private FeedPostEventView target;

  @UiThread
  public FeedPostEventView_ViewBinding(FeedPostEventView target) {
    // The view serves as both the target and the root searched for ids.
    this(target, target);
  }

  @UiThread
  public FeedPostEventView_ViewBinding(FeedPostEventView target, View source) {
    this.target = target;

    target.mEventTitle = Utils.findRequiredViewAsType(source, R.id.event_title_tv, "field 'mEventTitle'", TextView.class);
    target.mEventDescription = Utils.findRequiredViewAsType(source, R.id.event_desc_tv, "field 'mEventDescription'", TextView.class);
    target.mEventLocationContainer = Utils.findRequiredViewAsType(source, R.id.event_location_container, "field 'mEventLocationContainer'", LinearLayout.class);
    target.mEventLocation = Utils.findRequiredViewAsType(source, R.id.event_location_tv, "field 'mEventLocation'", TextView.class);
    target.mEventDate = Utils.findRequiredViewAsType(source, R.id.event_date_tv, "field 'mEventDate'", TextView.class);
    target.mEventImage = Utils.findRequiredViewAsType(source, R.id.event_image_iv, "field 'mEventImage'", ImageView.class);
    // The layout must hold a BrandedButton under this id; a missing id or a wrong type throws,
    // with the field's name in the message.
    target.mEventAction = Utils.findRequiredViewAsType(source, R.id.event_action_tv, "field 'mEventAction'", BrandedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPostEventView target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventTitle = null;
    target.mEventDescription = null;
    target.mEventLocationContainer = null;
    target.mEventLocation = null;
    target.mEventDate = null;
    target.mEventImage = null;
    target.mEventAction = null;
  }
}
