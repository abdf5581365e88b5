/*
 * Fills PushNotificationConfigActivity's list view, progress bar and toolbar fields from the given
 * root view and clears them again in unbind; a missing id or wrong view class throws in the
 * constructor. The short constructor searches the window's decor view, so the layout must already
 * be set.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

/**
 * Binds the notification settings list, its progress bar and the toolbar; all are required.
 */
public class PushNotificationConfigActivity_ViewBinding implements Unbinder {
  private PushNotificationConfigActivity target;

  @UiThread
  public PushNotificationConfigActivity_ViewBinding(PushNotificationConfigActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushNotificationConfigActivity_ViewBinding(PushNotificationConfigActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.notification_config_list_view, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.notification_config_progress_bar, "field 'progressBar'", ProgressBar.class);
    // Found by the shared toolbar id, so the activity's layout must hold a support Toolbar under
    // that id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushNotificationConfigActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
