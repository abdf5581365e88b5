/*
 * Connects the image, message text and action button fields of a
 * FeedPostSponsorMembershipRenewalView to child views found by id in a source view, and nulls them
 * again on unbind. The one-argument constructor searches the target itself. Each lookup throws if
 * the id is missing or the view has the wrong type, and the quoted field name is used in the
 * message.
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

public class FeedPostSponsorMembershipRenewalView_ViewBinding implements Unbinder {
  private FeedPostSponsorMembershipRenewalView target;

  @UiThread
  public FeedPostSponsorMembershipRenewalView_ViewBinding(
      FeedPostSponsorMembershipRenewalView target) {
    this(target, target);
  }

  @UiThread
  public FeedPostSponsorMembershipRenewalView_ViewBinding(FeedPostSponsorMembershipRenewalView target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.feed_post_sponsor_membership_renewal_view_image, "field 'mImageView'", ImageView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.feed_post_sponsor_membership_renewal_view_message_text, "field 'mMessageText'", TextView.class);
    // The view with this id must be a BrandedButton, because the lookup checks the type before
    // assigning it.
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.feed_post_sponsor_membership_renewal_view_action_button, "field 'mActionButton'", BrandedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPostSponsorMembershipRenewalView target = this.target;
    // Only the first unbind succeeds; it clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mMessageText = null;
    target.mActionButton = null;
  }
}
