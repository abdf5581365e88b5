/*
 * Binds the dialog_bg view from a layout into a BaseDialogFragment's dialogBackground field and
 * clears it again in unbind; findRequiredView throws if the layout has no view with that id.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class BaseDialogFragment_ViewBinding implements Unbinder {
  private BaseDialogFragment target;

  @UiThread
  public BaseDialogFragment_ViewBinding(BaseDialogFragment target, View source) {
    this.target = target;

    target.dialogBackground = Utils.findRequiredView(source, R.id.dialog_bg, "field 'dialogBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDialogFragment target = this.target;
    // A second unbind call fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogBackground = null;
  }
}
