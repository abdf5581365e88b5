/*
 * Looks up the headshot, name and work-title views of a connection row and stores them in a
 * ConnectionAdapter.ViewHolder, then clears those fields again on unbind.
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

public class ConnectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConnectionAdapter.ViewHolder target;

  @UiThread
  public ConnectionAdapter$ViewHolder_ViewBinding(ConnectionAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is what that error message reports.
    target.headshot = Utils.findRequiredViewAsType(source, R.id.connection_list_item_connection_image, "field 'headshot'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.connection_list_item_connection_name, "field 'name'", TextView.class);
    target.workTitle = Utils.findRequiredViewAsType(source, R.id.connection_list_item_work_title, "field 'workTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionAdapter.ViewHolder target = this.target;
    // The target is cleared before its fields, so a second unbind call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headshot = null;
    target.name = null;
    target.workTitle = null;
  }
}
