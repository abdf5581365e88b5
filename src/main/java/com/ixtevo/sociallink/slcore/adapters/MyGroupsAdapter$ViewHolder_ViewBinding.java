/*
 * Binds the views of a group list row to a MyGroupsAdapter.ViewHolder and clears them again. The
 * constructor finds each of the five required views in the row by id and assigns it to the holder.
 * unbind drops the stored target and nulls those fields, and works only once.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;

public class MyGroupsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyGroupsAdapter.ViewHolder target;

  @UiThread
  public MyGroupsAdapter$ViewHolder_ViewBinding(MyGroupsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated type, so the layout
    // must include all five.
    target.sectionHeader = Utils.findRequiredViewAsType(source, R.id.groups_list_section_header, "field 'sectionHeader'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.groups_list_item_name, "field 'name'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.groups_list_arrow, "field 'arrow'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.groups_list_status, "field 'status'", TextView.class);
    target.joinButton = Utils.findRequiredViewAsType(source, R.id.groups_list_join_button, "field 'joinButton'", BrandedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupsAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionHeader = null;
    target.name = null;
    target.arrow = null;
    target.status = null;
    target.joinButton = null;
  }
}
