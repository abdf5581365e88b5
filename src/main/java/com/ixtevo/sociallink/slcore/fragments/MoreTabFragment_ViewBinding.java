/*
 * Connects each row, divider, text, image and button field of the more tab fragment to its view in
 * an inflated layout, and nulls all of them again on unbind so the fragment no longer holds those
 * views.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;

public class MoreTabFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MoreTabFragment target;

  @UiThread
  public MoreTabFragment_ViewBinding(MoreTabFragment target, View source) {
    // The fragment is stored so unbind can reach its fields later.
    this.target = target;

    // Each lookup requires the id to be present and of the given class; the quoted field name
    // describes the failure when it is not.
    target.rlProfile = Utils.findRequiredViewAsType(source, R.id.rl_profile, "field 'rlProfile'", RelativeLayout.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    target.rl_quick_links = Utils.findRequiredViewAsType(source, R.id.rl_quick_links, "field 'rl_quick_links'", RelativeLayout.class);
    // The two divider fields are looked up as plain views, with no type check beyond View.
    target.v_quick_links = Utils.findRequiredView(source, R.id.v_quick_links, "field 'v_quick_links'");
    target.rl_groups = Utils.findRequiredViewAsType(source, R.id.rl_groups, "field 'rl_groups'", RelativeLayout.class);
    target.v_groups = Utils.findRequiredView(source, R.id.v_groups, "field 'v_groups'");
    target.pushNotifications = Utils.findRequiredViewAsType(source, R.id.rl_push_notifications, "field 'pushNotifications'", RelativeLayout.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
    target.profileTitle = Utils.findRequiredViewAsType(source, R.id.profile_title, "field 'profileTitle'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.btnSignOut = Utils.findRequiredViewAsType(source, R.id.btn_sign_out, "field 'btnSignOut'", BrandedButton.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.version_tf, "field 'versionTextView'", TextView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.more_logo_image, "field 'logoImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreTabFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, in the same order.
    target.rlProfile = null;
    target.rl_help = null;
    target.rl_quick_links = null;
    target.v_quick_links = null;
    target.rl_groups = null;
    target.v_groups = null;
    target.pushNotifications = null;
    target.profileName = null;
    target.profileTitle = null;
    target.profileImage = null;
    target.btnSignOut = null;
    target.versionTextView = null;
    target.logoImage = null;
  }
}
