/*
 * Community tab that lists connections in a ListView, either as suggestions from
 * getConnectionSuggestions or as directory search results from searchDirectory, and shows a badge
 * with the pending connection request count. Both loaders write into the single connections list
 * held by the ConnectionAdapter, clearing it first, and then post notifyDataSetChanged to the
 * view. onCreateView must run first, because it injects dependencies, binds views and creates the
 * adapter that the callbacks use. showProgressBar toggles the swipe spinner, and onRefresh reruns
 * whichever query is current, based on searchText.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.activities.ConnectionsActivity;
import com.ixtevo.sociallink.slcore.activities.ConnectionsRequestActivity;
import com.ixtevo.sociallink.slcore.adapters.ConnectionAdapter;
import com.ixtevo.sociallink.slcore.models.Connection;
import com.ixtevo.sociallink.slcore.models.GetConnectionSuggestionsResponse;
import com.ixtevo.sociallink.slcore.models.GetDirectorySearchResponse;
import com.ixtevo.sociallink.slcore.models.SearchProfile;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityTabFragment extends SearchableTabFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ncommunity_swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout = null;

    @BindView(R.id.listview_title)
    TextView listviewTitle;

    @BindView(R.id.available_connections)
    ListView connectionsView;

    @BindView(R.id.community_connection_req_badge_view_text)
    TextView reqBtnBadgeViewOverlay = null;

    private View mView;

    private ConnectionAdapter adapter;

    /**
     * Shared with the adapter by reference, so it is only changed in place through clear and
     * addAll and is never replaced.
     */
    private List<Connection> connections = new ArrayList<Connection>();

    /**
     * Keeps suggestion requests from overlapping; it is set before a request and cleared in the
     * callback or on the early return.
     */
    private boolean isLoading = false;

    public CommunityTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_community_tab, container, false);
        ((SocialLink)this.getContext().getApplicationContext()).getComponent().inject(this);

        ButterKnife.bind(this, mView);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new ConnectionAdapter(getContext(), connections, getUserSessionManager().getSiteUrl());

        connectionsView.setAdapter(adapter);

        return mView;
    }

    @Override
    public View getHeader(Context context, String title) {
        View header = LayoutInflater.from(context).inflate(R.layout.title_header_short, null);
        TextView titleView = (TextView) header.findViewById(R.id.title);
        titleView.setText(title);
        WidgetUtils.applyBrandingToToolbar(header, titleView);
        return header;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on every resume from the count held by the user session manager.
        updatePendingConnectionsBadge();
    }

    @OnClick(R.id.connection_requests_btn)
    void showRequests(){
        Intent intent = new Intent(getContext(), ConnectionsRequestActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.connections_btn)
    void showConnections(){
        Intent intent = new Intent(getContext(), ConnectionsActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    protected void search(final String searchString) {

        // Stored before branching so that onRefresh repeats the same query; a null or empty string
        // falls back to suggestions.
        searchText = searchString;

        showProgressBar(true);

        if (searchText != null && !searchText.isEmpty()) {
            getDataService().searchDirectory(getContext(), 100, 1, searchString, new ResponseHandler<GetDirectorySearchResponse>() {
                @Override
                public void handleResponse(boolean success, GetDirectorySearchResponse response) {
                    handleSearchResponse(success, response);
                }

                public void handleSearchResponse(boolean success, GetDirectorySearchResponse response) {

                    // Drops the response when the fragment is no longer attached to a live
                    // activity, since its views and context may already be gone.
                    if (getActivity() == null || isDetached() || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }

                    List<Connection> temp = new ArrayList<Connection>();
                    // The list is cleared and the search title set even when the search fails, so
                    // a failed search shows an empty list under the search title.
                    connections.clear();

                    if (success && response != null && response.getProfiles() != null && response.getProfiles().size() > 0 && getContext() != null) {

                        for (SearchProfile profile : response.getProfiles()) {
                            temp.add(profile.getConnectionView());
                        }

                        connections.addAll(temp);
                    }

                    listviewTitle.setText(Utility.getInstance().getSearchTextToDisplay(getContext(), searchString));
                    updateUI();
                    showProgressBar(false);
                }
            });
        } else {
            loadConnectionSuggestions(1);
        }
    }

    private void updateUI() {

        // Posting to mView runs the notify on the UI thread, whatever thread delivered the
        // response.
        mView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {

        try {
            if (searchText != null && !searchText.isEmpty()) {
                this.search(searchText);
            } else {
                loadConnectionSuggestions(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showProgressBar(false);
        }
    }

    private void loadConnectionSuggestions(int page) {

        // A call made while a request is in flight is ignored entirely, including the page-1 clear
        // below.
        if (!isLoading) {
            isLoading = true;
            showProgressBar(true);

            // Page 1 starts from an empty list; other pages are appended by the addAll in the
            // callback.
            if (page == 1 && connections != null) {
                connections.clear();
            }

            // The spinner was already turned on above, so this early return turns it off.
            if (getDataService() == null || isDetached() || getActivity() == null || getActivity().isFinishing()) {
                isLoading = false;
                showProgressBar(false);
                return;
            }

            getDataService().getConnectionSuggestions(getContext(), Constants.CONNECTIONS_PAGE_SIZE, page, 0, new ResponseHandler<GetConnectionSuggestionsResponse>() {
                @Override
                public void handleResponse(boolean success, GetConnectionSuggestionsResponse response) {
                    handleSuggestionsResponse(success, response);
                }

                public void handleSuggestionsResponse(boolean success, GetConnectionSuggestionsResponse response) {
                    // For page 1, a failed or empty response leaves the title unchanged and the
                    // list empty after the earlier clear, so no rows are shown.
                    if (success && response != null && response.getConnections() != null &&
                            response.getConnections().size() > 0 && getContext() != null) {
                        listviewTitle.setText(R.string.text_available_connections);
                        connections.addAll(response.getConnections());
                    }

                    updateUI();
                    // Cleared in the callback so the next load, from a refresh, a tab selection or
                    // an empty search, can start.
                    isLoading = false;
                    showProgressBar(false);
                }
            });
        }
    }

    @Override
    public void onReselected() {
        super.onReselected();
        updatePendingConnectionsBadge();
    }

    @Override
    public int getIconDrawableResourceId() {
        return R.drawable.community;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Loads suggestions only when nothing is listed yet, so switching back to this tab keeps
        // whatever was shown before.
        if (connections == null || connections.size() <= 0) {
            loadConnectionSuggestions(1);
        }

        updatePendingConnectionsBadge();
    }

    protected void showProgressBar(final boolean show) {
        // Showing waits 1 ms but hiding waits 500 ms, so the spinner stays up at least briefly.
        // For example, a show followed at once by a hide gives about half a second of spinner.
        int delay = (show) ? 1 : 500;
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check covers runnables that run after unbind has cleared the field.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(show);
                }
            }
        }, delay);
    }

    public void updatePendingConnectionsBadge() {
        // Skipped until injection has set userSessionManager, which happens in onCreateView.
        if (userSessionManager != null)
            updatePendingConnectionsBadge(userSessionManager.getPendingConnectionsCount());
    }
    
    public void updatePendingConnectionsBadge(int count) {
        if (reqBtnBadgeViewOverlay != null) {
            // A count of zero or less hides the badge; a count of 3 shows the text "3".
            if (count <= 0) {
                reqBtnBadgeViewOverlay.setVisibility(View.GONE);
            } else {
                reqBtnBadgeViewOverlay.setVisibility(View.VISIBLE);
                reqBtnBadgeViewOverlay.setText(String.valueOf(count));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard that was opened for the search field when the tab is paused.
        if (subHeaderSearch != null)
            super.closeKeyboard(subHeaderSearch);
    }
}
