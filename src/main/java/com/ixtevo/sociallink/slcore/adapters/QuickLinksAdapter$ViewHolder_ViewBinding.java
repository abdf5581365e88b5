/*
 * Connects a QuickLinksAdapter row holder to its name TextView by id and later releases it. The
 * constructor fails through ButterKnife's required-view lookup if the id is absent; unbind clears
 * the field, and a second call throws IllegalStateException because the target is already null.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class QuickLinksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuickLinksAdapter.ViewHolder target;

  @UiThread
  public QuickLinksAdapter$ViewHolder_ViewBinding(QuickLinksAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.quick_links_list_item_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLinksAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
