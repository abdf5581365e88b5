/*
 * Attaches the headshot, name and work title views of a SponsoredConnectionAdapter row holder by
 * id, failing through ButterKnife's required-view lookup when any id is missing or has the wrong
 * view type. unbind nulls all three fields and drops the target, so a second call throws
 * IllegalStateException. Both the constructor and unbind are annotated to run on the UI thread.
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

public class SponsoredConnectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SponsoredConnectionAdapter.ViewHolder target;

  @UiThread
  public SponsoredConnectionAdapter$ViewHolder_ViewBinding(SponsoredConnectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.headshot = Utils.findRequiredViewAsType(source, R.id.sponsored_connection_list_item_connection_image, "field 'headshot'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.sponsored_connection_list_item_connection_name, "field 'name'", TextView.class);
    target.workTitle = Utils.findRequiredViewAsType(source, R.id.sponsored_connection_list_item_work_title, "field 'workTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsoredConnectionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headshot = null;
    target.name = null;
    target.workTitle = null;
  }
}
