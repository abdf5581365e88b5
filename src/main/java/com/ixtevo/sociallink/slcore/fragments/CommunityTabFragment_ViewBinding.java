/*
 * Connects a CommunityTabFragment to its inflated layout. The constructor looks up four required
 * views, assigns them to the fragment's fields, and then attaches debounced click listeners that
 * call showRequests and showConnections. The two clickable views are kept in fields so that unbind
 * can detach their listeners. unbind also sets the fragment's view fields to null and can run only
 * once.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class CommunityTabFragment_ViewBinding implements Unbinder {
  private CommunityTabFragment target;

  private View view2131689936;

  private View view2131689938;

  @UiThread
  public CommunityTabFragment_ViewBinding(final CommunityTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or its view has a different type, so the
    // layout must contain all four views.
    target.connectionsView = Utils.findRequiredViewAsType(source, R.id.available_connections, "field 'connectionsView'", ListView.class);
    target.listviewTitle = Utils.findRequiredViewAsType(source, R.id.listview_title, "field 'listviewTitle'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ncommunity_swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.reqBtnBadgeViewOverlay = Utils.findRequiredViewAsType(source, R.id.community_connection_req_badge_view_text, "field 'reqBtnBadgeViewOverlay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connection_requests_btn, "method 'showRequests'");
    view2131689936 = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables after a previous
    // one, so a quick double tap starts one activity rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showRequests();
      }
    });
    view = Utils.findRequiredView(source, R.id.connections_btn, "method 'showConnections'");
    view2131689938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showConnections();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectionsView = null;
    target.listviewTitle = null;
    target.mSwipeRefreshLayout = null;
    target.reqBtnBadgeViewOverlay = null;

    // Detaching the listeners drops their references to the fragment.
    view2131689936.setOnClickListener(null);
    view2131689936 = null;
    view2131689938.setOnClickListener(null);
    view2131689938 = null;
  }
}
