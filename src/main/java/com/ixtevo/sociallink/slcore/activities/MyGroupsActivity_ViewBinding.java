/*
 * Wires the views of the MyGroupsActivity layout into that activity's fields, then clears them
 * again. The one-argument constructor searches the activity's window decor view. The two-argument
 * form takes any root view. Every lookup runs in the constructor, so the layout must already be
 * inflated when it is created. unbind() nulls the same fields and works only once per instance.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.widgets.BrandedTabButton;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class MyGroupsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from binding until unbind(); null means the bindings have been cleared,
   * which is how a repeated unbind() is detected.
   */
  private MyGroupsActivity target;
  
  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity activity) {
    // The decor view is the top-level view of the window, so any id in the activity's content
    // layout can be found beneath it.
    this(activity, activity.getWindow().getDecorView());
  }
  
  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity target, View view) {
    this.target = target;
    // Each required lookup throws, quoting the field description, if the id is missing from the
    // hierarchy or the view is not of the requested class. A layout change that drops or retypes
    // one of these views therefore fails here rather than leaving a null field.
    target.groupsList = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_list, "field 'groupsList'", PinnedSectionListView.class);
    target.header = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_header, "field 'header'", RelativeLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_header_back_button, "field 'backBtn'", ImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressbar'", ProgressBar.class);
    target.searchText = Utils.findRequiredViewAsType(view, R.id.search_text, "field 'searchText'", EditText.class);
    target.searchIcon = Utils.findRequiredViewAsType(view, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.searchUnderline = Utils.findRequiredViewAsType(view, R.id.search_text_underline, "field 'searchUnderline'", LinearLayout.class);
    // Bound without a type check, so any widget class under this id is accepted and the field sees
    // it only as a View.
    target.searchContentWrapper = Utils.findRequiredView(view, R.id.search_content_wrapper, "field 'searchContentWrapper'");
    target.typesSpinnerMy = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_types_spinner_my, "field 'typesSpinnerMy'", Spinner.class);
    target.typesSpinnerAvailable = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_types_spinner_available, "field 'typesSpinnerAvailable'", Spinner.class);
    target.dropdownImage = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_types_spinner_dropdown, "field 'dropdownImage'", ImageView.class);
    target.spinnerWrapper = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_types_spinner_wrapper, "field 'spinnerWrapper'", RelativeLayout.class);
    target.myGroupsTab = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_my_groups_tab, "field 'myGroupsTab'", BrandedTabButton.class);
    target.allGroupsTab = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_all_groups_tab, "field 'allGroupsTab'", BrandedTabButton.class);
    target.tabContainer = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_tab_header_container, "field 'tabContainer'", LinearLayout.class);
    // The two empty-state containers are also bound untyped; only their text and image children
    // are checked against TextView and ImageView.
    target.emptyView = Utils.findRequiredView(view, R.id.activity_my_groups_empty, "field 'emptyView'");
    target.emptyViewSpacer = Utils.findRequiredView(view, R.id.activity_my_groups_empty_spacer, "field 'emptyViewSpacer'");
    target.emptyTextView = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_empty_text, "field 'emptyTextView'", TextView.class);
    target.emptyImageView = Utils.findRequiredViewAsType(view, R.id.activity_my_groups_empty_image, "field 'emptyImageView'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so target can be cleared before the activity's fields are reset.
    MyGroupsActivity myGroupsActivity = target;
    if (myGroupsActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    // After this point every bound field reads null, so any later access to these views from the
    // activity must check for null first.
    myGroupsActivity.groupsList = null;
    myGroupsActivity.header = null;
    myGroupsActivity.backBtn = null;
    myGroupsActivity.progressbar = null;
    myGroupsActivity.searchText = null;
    myGroupsActivity.searchIcon = null;
    myGroupsActivity.searchUnderline = null;
    myGroupsActivity.searchContentWrapper = null;
    myGroupsActivity.typesSpinnerMy = null;
    myGroupsActivity.typesSpinnerAvailable = null;
    myGroupsActivity.dropdownImage = null;
    myGroupsActivity.spinnerWrapper = null;
    myGroupsActivity.myGroupsTab = null;
    myGroupsActivity.allGroupsTab = null;
    myGroupsActivity.tabContainer = null;
    myGroupsActivity.emptyView = null;
    myGroupsActivity.emptyViewSpacer = null;
    myGroupsActivity.emptyTextView = null;
    myGroupsActivity.emptyImageView = null;
  }
}
