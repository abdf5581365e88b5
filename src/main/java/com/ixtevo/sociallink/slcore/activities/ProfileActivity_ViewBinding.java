/*
 * Connects the views of the ProfileActivity layout to the activity's fields and clears them on
 * unbind. Binding happens entirely in the constructor, against either the activity's decor view or
 * a caller-supplied root. Each field is bound with a type check, so a layout id that points at a
 * different widget class fails immediately rather than at first use. unbind() resets exactly the
 * fields set here, after marking the binding as cleared, and a second call throws.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind(); its null state guards against
   * clearing twice.
   */
  private ProfileActivity target;
  
  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity activity) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this constructor runs.
    this(activity, activity.getWindow().getDecorView());
  }
  
  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View view) {
    this.target = target;
    // A missing id or a view of the wrong class makes this lookup throw, and the quoted field name
    // appears in that error to identify which binding failed.
    target.profileThumb = Utils.findRequiredViewAsType(view, R.id.iv_main_profile_pic, "field 'profileThumb'", ImageView.class);
    target.profileBg = Utils.findRequiredViewAsType(view, R.id.iv_main_profile_bg, "field 'profileBg'", ImageView.class);
    target.fullName = Utils.findRequiredViewAsType(view, R.id.tv_full_name, "field 'fullName'", TextView.class);
    // A second TextView with its own id, bound independently of fullName, so both must exist in
    // the layout.
    target.fullNameBold = Utils.findRequiredViewAsType(view, R.id.tv_full_name_dupe, "field 'fullNameBold'", TextView.class);
    target.ambassadorBadge = Utils.findRequiredViewAsType(view, R.id.profile_ambassador_badge_image, "field 'ambassadorBadge'", ImageView.class);
    target.jobTitle = Utils.findRequiredViewAsType(view, R.id.tv_job_title, "field 'jobTitle'", TextView.class);
    target.email = Utils.findRequiredViewAsType(view, R.id.tv_profile_email, "field 'email'", TextView.class);
    // Each contact detail is bound both as its TextView and as the surrounding LinearLayout row,
    // so the activity can change the text and the row's visibility separately.
    target.emailLayout = Utils.findRequiredViewAsType(view, R.id.ll_imagewith_email, "field 'emailLayout'", LinearLayout.class);
    target.phoneNumber = Utils.findRequiredViewAsType(view, R.id.tv_profile_phone, "field 'phoneNumber'", TextView.class);
    target.phoneLayout = Utils.findRequiredViewAsType(view, R.id.ll_imagewith_number, "field 'phoneLayout'", LinearLayout.class);
    target.addressLine1 = Utils.findRequiredViewAsType(view, R.id.tv_address_line_1, "field 'addressLine1'", TextView.class);
    target.addressLine2 = Utils.findRequiredViewAsType(view, R.id.tv_address_line_2, "field 'addressLine2'", TextView.class);
    target.addressCityState = Utils.findRequiredViewAsType(view, R.id.tv_address_city_state, "field 'addressCityState'", TextView.class);
    target.cityState = Utils.findRequiredViewAsType(view, R.id.tv_city_state, "field 'cityState'", TextView.class);
    target.country = Utils.findRequiredViewAsType(view, R.id.tv_profile_country, "field 'country'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(view, R.id.ll_imagewith_address, "field 'addressLayout'", LinearLayout.class);
    // Must be a support-library Toolbar; a platform Toolbar under this id would fail the type
    // check.
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.actionContainer = Utils.findRequiredViewAsType(view, R.id.profile_activity_action_buttons, "field 'actionContainer'", LinearLayout.class);
    // connectBtn and connectedBtn are two separate BrandedButton views from two ids, not one
    // button in two states.
    target.connectBtn = Utils.findRequiredViewAsType(view, R.id.profile_activity_connect_btn, "field 'connectBtn'", BrandedButton.class);
    target.connectedBtn = Utils.findRequiredViewAsType(view, R.id.profile_activity_connected_btn, "field 'connectedBtn'", BrandedButton.class);
    target.emailBtn = Utils.findRequiredViewAsType(view, R.id.profile_activity_email_btn, "field 'emailBtn'", BrandedButton.class);
    target.phoneBtn = Utils.findRequiredViewAsType(view, R.id.profile_activity_phone_btn, "field 'phoneBtn'", BrandedButton.class);
    // The accept and deny buttons are bound separately from their container, so each can be
    // reached without walking the container's children.
    target.connectionRequestContainer = Utils.findRequiredViewAsType(view, R.id.profile_activity_connect_accept_deny, "field 'connectionRequestContainer'", LinearLayout.class);
    target.acceptConnectionRequestButton = Utils.findRequiredViewAsType(view, R.id.profile_activity_accept_btn, "field 'acceptConnectionRequestButton'", BrandedButton.class);
    target.denyConnectionRequestButton = Utils.findRequiredViewAsType(view, R.id.profile_activity_deny_btn, "field 'denyConnectionRequestButton'", BrandedButton.class);
    target.progress = Utils.findRequiredViewAsType(view, R.id.activity_profile_progress, "field 'progress'", ProgressBar.class);
    target.profilePic = Utils.findRequiredViewAsType(view, R.id.ll_profile_pic, "field 'profilePic'", RelativeLayout.class);
    target.profileContent = Utils.findRequiredViewAsType(view, R.id.profile_content, "field 'profileContent'", LinearLayout.class);
    target.editProfileOverlay = Utils.findRequiredViewAsType(view, R.id.activity_profile_pic_edit_overlay, "field 'editProfileOverlay'", LinearLayout.class);
    // Bound as a plain Button, while its image sits in a separate ImageView, so a layout that
    // retypes this view to any other widget class breaks binding.
    target.editProfilePicEditBtn = Utils.findRequiredViewAsType(view, R.id.activity_profile_pic_edit_btn, "field 'editProfilePicEditBtn'", Button.class);
    target.editProfilePicEditBtnImage = Utils.findRequiredViewAsType(view, R.id.activity_profile_pic_edit_btn_image, "field 'editProfilePicEditBtnImage'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local so that target can be nulled before the fields are reset.
    ProfileActivity profileActivity = target;
    if (profileActivity == null) {
      // Reached only when unbind() runs a second time, since target is then already null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind() call on this instance fails the check above.
    target = null;
    // Nulling each field drops the activity's references to the bound views; code running after
    // unbind must treat every one of these fields as possibly null.
    profileActivity.profileThumb = null;
    profileActivity.profileBg = null;
    profileActivity.fullName = null;
    profileActivity.fullNameBold = null;
    profileActivity.ambassadorBadge = null;
    profileActivity.jobTitle = null;
    profileActivity.email = null;
    profileActivity.emailLayout = null;
    profileActivity.phoneNumber = null;
    profileActivity.phoneLayout = null;
    profileActivity.addressLine1 = null;
    profileActivity.addressLine2 = null;
    profileActivity.addressCityState = null;
    profileActivity.cityState = null;
    profileActivity.country = null;
    profileActivity.addressLayout = null;
    profileActivity.toolbar = null;
    profileActivity.actionContainer = null;
    profileActivity.connectBtn = null;
    profileActivity.connectedBtn = null;
    profileActivity.emailBtn = null;
    profileActivity.phoneBtn = null;
    profileActivity.connectionRequestContainer = null;
    profileActivity.acceptConnectionRequestButton = null;
    profileActivity.denyConnectionRequestButton = null;
    profileActivity.progress = null;
    profileActivity.profilePic = null;
    profileActivity.profileContent = null;
    profileActivity.editProfileOverlay = null;
    profileActivity.editProfilePicEditBtn = null;
    profileActivity.editProfilePicEditBtnImage = null;
  }
}
