/*
 * Looks up the headshot, name, accept and deny views of a connection-request row and stores them
 * in a ConnectionRequestAdapter.ViewHolder, then clears those fields on unbind.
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

public class ConnectionRequestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConnectionRequestAdapter.ViewHolder target;

  @UiThread
  public ConnectionRequestAdapter$ViewHolder_ViewBinding(ConnectionRequestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.headshot = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'headshot'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'name'", TextView.class);
    // The buttons are looked up as BrandedButton, so the layout must declare that type at these
    // ids or binding throws.
    target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.accept_connection, "field 'acceptBtn'", BrandedButton.class);
    target.denyBtn = Utils.findRequiredViewAsType(source, R.id.deny_connection, "field 'denyBtn'", BrandedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionRequestAdapter.ViewHolder target = this.target;
    // The target reference is cleared first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headshot = null;
    target.name = null;
    target.acceptBtn = null;
    target.denyBtn = null;
  }
}
