/*
 * Connects the badge buttons, the three text fields and the two save buttons of a JobView to child
 * views found by id in a source view, and nulls every one of them on unbind. The one-argument
 * constructor searches the target itself. Each lookup throws if a view is missing or has the wrong
 * type, naming the field in the message. JobView calls bind on its inflated row, and load relies
 * on every field being set.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class JobView_ViewBinding implements Unbinder {
  private JobView target;

  @UiThread
  public JobView_ViewBinding(JobView target) {
    this(target, target);
  }

  @UiThread
  public JobView_ViewBinding(JobView target, View source) {
    this.target = target;

    target.preferred = Utils.findRequiredViewAsType(source, R.id.preferred_btn, "field 'preferred'", Button.class);
    target.spotlight = Utils.findRequiredViewAsType(source, R.id.spotlight_btn, "field 'spotlight'", Button.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.locations = Utils.findRequiredViewAsType(source, R.id.locations, "field 'locations'", TextView.class);
    // Both save buttons must be BrandedButtons, since JobView calls setActive on them right after
    // binding.
    target.saveJob = Utils.findRequiredViewAsType(source, R.id.save_job, "field 'saveJob'", BrandedButton.class);
    target.saved = Utils.findRequiredViewAsType(source, R.id.saved, "field 'saved'", BrandedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobView target = this.target;
    // unbind clears target the first time, so a second call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preferred = null;
    target.spotlight = null;
    target.position = null;
    target.company = null;
    target.locations = null;
    target.saveJob = null;
    target.saved = null;
  }
}
