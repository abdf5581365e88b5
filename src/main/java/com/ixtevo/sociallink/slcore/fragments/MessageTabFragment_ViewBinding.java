/*
 * Connects the notification fragment's list view and swipe container fields to views found in an
 * inflated layout, and nulls them again on unbind.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class MessageTabFragment_ViewBinding implements Unbinder {
  private MessageTabFragment target;

  @UiThread
  public MessageTabFragment_ViewBinding(MessageTabFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name describes
    // a failed lookup.
    target.listView = Utils.findRequiredViewAsType(source, R.id.notification_list_view, "field 'listView'", ListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.notification_list_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageTabFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeLayout = null;
  }
}
