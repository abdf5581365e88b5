/*
 * Shows the user's notifications as a paged, pull-to-refresh list and opens the matching screen
 * when one is tapped. Selecting or reselecting the tab, a swipe refresh or refreshNotificationData
 * all call loadData with page 1. That call clears and refills the adapter from the response,
 * scrolls to the top and installs an endless scroll listener that requests later pages through the
 * same method. The isLoading flag, shared between loadData and its response callback, keeps one
 * request in flight at a time. Tapping an item marks it read and then picks a gallery, comments,
 * profile or web destination from its fields; each resume clears the notification badge count.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.activities.CommentsActivity;
import com.ixtevo.sociallink.slcore.activities.GalleryActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.adapters.NotificationItemListAdapter;
import com.ixtevo.sociallink.slcore.models.GetNotificationsResponse;
import com.ixtevo.sociallink.slcore.models.NotificationItem;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.widgets.EndlessScrollListener;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;

import timber.log.Timber;

public class MessageTabFragment extends MainTabFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    private View mView = null;
    /**
     * Backs the list view: loadData replaces its contents on page 1 and appends on later pages,
     * and onItemClick reads items from it by position.
     */
    private NotificationItemListAdapter adapter;

    @BindView(R.id.notification_list_view)
    ListView listView = null;

    @BindView(R.id.notification_list_swipe_container)
    SwipeRefreshLayout swipeLayout = null;

    /**
     * Set while a notifications request is outstanding; loadData refuses to start another until
     * the response callback or a dispatch failure clears it.
     */
    boolean isLoading = false;

    public MessageTabFragment() {
        // Required empty public constructor
    }

    @Override
    public int getIconDrawableResourceId() {
        return com.ixtevo.sociallink.slcore.R.drawable.alerts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated first, then dependencies are injected and the list and swipe
        // views bound, so the adapter setup below can use both.
        mView = inflater.inflate(com.ixtevo.sociallink.slcore.R.layout.fragment_notification_list, container, false);
        ((SocialLink)getContext().getApplicationContext()).getComponent().inject(this);
        ButterKnife.bind(this, mView);


        swipeLayout.setOnRefreshListener(this);

        // The adapter starts with an empty list and the session's site URL; no data is requested
        // until the tab is selected or refreshed.
        adapter = new NotificationItemListAdapter(getActivity().getApplicationContext(), com.ixtevo.sociallink.slcore.R.layout.notification_item, new ArrayList<NotificationItem>(), (getUserSessionManager().getSiteUrl()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return mView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception while handling the tap, such as a null headline, is logged and the tap is
        // otherwise ignored.
        try {
            NotificationItem item = (NotificationItem) adapter.getItem(position);
            // Unread items are marked read through the alert data manager; if that call throws,
            // the error is logged and the item is still marked read locally, so the list redraws
            // without the unread state.
            if (!item.isRead()) {
                try {
                    getAlertDataManager().markAsRead(item);
                } catch (Exception e) {
                    Timber.d(e);
                }
                item.setRead(true);
                adapter.notifyDataSetChanged();
            }


            // Destinations are tried in order and the first match wins: a photo with both URLs,
            // then a post, then a member, then a non-empty navigate URL. For example an item with
            // photo id 0, post id 12 and member id 5 opens the comments for post 12, and an item
            // with none of these does nothing.
            if (item.getHeadline().getPhotoId() > 0 && item.getPhotoUrl() != null && item.getPhotoUrlLarge()!= null) {
                // Populate the slide show with the owner's list of photos (recycler view and full screen) when a photo is clicked.
                //
                ArrayList<String> urlsSmall = new ArrayList<>();

                if (item.getPhotoUrl() != null) {
                    String url = item.getPhotoUrl();
                        // We may have a "pull from root" type relative path.  Check for and fix this.
                    if (url.startsWith("/")) {
                        // For example "/img/a.jpg" becomes the site URL followed by "/img/a.jpg";
                        // a value without a leading slash is added as is.
                        String newUrl = userSessionManager.getSiteUrl() + url;
                        urlsSmall.add(newUrl);
                    } else {
                        urlsSmall.add(url);
                    }
                }
                // The large image goes through the same prefixing as the thumbnail above.
                ArrayList<String> urlsLarge = new ArrayList<>();
                if (item.getPhotoUrlLarge() != null) {
                    String url = item.getPhotoUrlLarge();
                    // We may have a "pull from root" type relative path.  Check for and fix this.
                    if (url.startsWith("/")) {
                        String newUrl = userSessionManager.getSiteUrl() + url;
                        urlsLarge.add(newUrl);
                    } else {
                        urlsLarge.add(url);
                    }

                }
                // The gallery gets one-element lists of large URLs, thumbnails and photo ids, and
                // index 0 selects that single photo.
                ArrayList<Integer> photoIds = new ArrayList<>();
                photoIds.add(item.getHeadline().getPhotoId());;


                Intent i = new Intent(getActivity(), GalleryActivity.class);

                i.putStringArrayListExtra("URLS_EXTRA_KEY", urlsLarge);
                i.putStringArrayListExtra("THUMBS_EXTRA_KEY", urlsSmall);
                i.putIntegerArrayListExtra("PHOTO_IDS_EXTRA_KEY", photoIds);
                int selectedIndex = 0;
                i.putExtra("SELECTED_INDEX_EXTRA_KEY", selectedIndex);
                getActivity().startActivity(i);
            } else if (item.getHeadline().getPostId() > 0) {
                // Post notifications open the comments screen for that post id.
                Intent i = new Intent(getContext(), CommentsActivity.class);
                i.putExtra("EXTRAS_POST_ID", item.getHeadline().getPostId());
                startActivity(i);
            } else if (item.getMemberId() > 0) {
                // Member notifications open that member's profile.
                Intent i = new Intent(getContext(), ProfileActivity.class);
                i.putExtra("EXTRAS_PROFILE_ID", item.getMemberId());
                startActivity(i);
            } else if (item.getNavigateUrl() != null && !item.getNavigateUrl().isEmpty()) {
                String url = item.getNavigateUrl();
                if (url != null) {
                    Intent i = WebViewActivity.createIntent(getContext(), url);
                    startActivity(i);
                }
            }

        } catch (Exception e) {
            Timber.d(e);
        }
    }

    /**
     * Starts loading one page of notifications. Returns true once the request has been handed to
     * the alert data manager, or false if a load is already running or dispatching threw. Progress
     * is shown and isLoading set before the call; both are undone in the response callback, or
     * right away if dispatching fails.
     */
    private boolean loadData(final int page) {
        if (!isLoading) {
            showProgressBar(true);
            isLoading = true;

            if (page == 1) {
                // A reload from page 1 removes the endless scroll listener so scrolling cannot
                // request more pages while the list is being replaced; the callback installs a new
                // one.
                listView.setOnScrollListener(null);
            }

            try {
                getAlertDataManager()
                        .getNotifications(Constants.NOTIFICATIONS_PAGE_SIZE, page, 0, new ResponseHandler() {
                    @Override
                    public void handleResponse(boolean success, Object responseObject) {
                        handleNotificationsResponse(success, (GetNotificationsResponse) responseObject);
                    }

                    public void handleNotificationsResponse(boolean success, final GetNotificationsResponse response) {
                        // Ignore the response once the hosting activity is gone
                        if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            if (success) {
                                if (response != null && response.getNotificationItems() != null) {
                                    // Page 1 replaces the list, while any other page appends to
                                    // what is already shown.
                                    if (page == 1 && adapter.getCount() > 0) {
                                        adapter.clear();
                                    }
                                    adapter.addAll(response.getNotificationItems());

                                    if (getActivity() != null && !isDetached() && !getActivity().isFinishing()) {
                                        // The selection is posted so the jump to the first row
                                        // runs after the list has handled the new data.
                                        if (page == 1 && adapter.getCount() > 0) {
                                            listView.post(new Runnable() {
                                                public void run() {
                                                    listView.setSelection(0);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            // Progress and the lock are released whether or not the request
                            // succeeded, so a failed page can be requested again.
                            showProgressBar(false);
                            isLoading = false;
                            if (page == 1) {
                                // A new listener is created after each page-1 response and
                                // forwards the page number it computes to loadData; while a load
                                // is running, loadData returns false and that request is dropped.
                                listView.setOnScrollListener(new EndlessScrollListener(Constants.NOTIFICATIONS_PAGING_THRESHOLD, 0) {
                                    @Override
                                    public boolean onLoadMore(int page, int totalItemsCount) {
                                        // Triggered only when new data needs to be appended to the list
                                        try {
                                            loadData(page);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // True is returned even when loadData declined because a
                                        // load was already running.
                                        return true;
                                    }
                                });
                            }
                        } else {
                            // An ignored response still unlocks, so the next load runs once the
                            // tab is shown again.
                            isLoading = false;
                        }
                    }
                });
                return true;
            } catch (Exception e) {
                // If dispatching throws, the spinner is hidden and the lock released so a later
                // call can try again; the scroll listener removed for page 1 stays removed until a
                // later page-1 callback runs.
                showProgressBar(false);
                isLoading = false;
            }
        }
        return false;
    }

    @Override
    public void onReselected() {
        // Reselecting the tab reloads from the first page.
        loadData(1);
    }

    @Override
    public void onRefresh() {
        refreshNotificationData();
    }

    private void showProgressBar(final boolean show) {
        // Showing waits 1 ms and hiding waits 500 ms, so even a load that finishes quickly leaves
        // the spinner visible briefly; the Handler posts on the calling thread's looper.
        int delay = (show) ? 1 : 500;
        new Handler().postDelayed(() -> {
            // The layout field may be unset by the time the delayed task runs, so it is checked
            // first.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(show);
            }
        }, delay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the badge count, whether or not the list is reloaded.
        clearNotificationBadgeCount();
    }

    @Override
    public void onSelected() {
        loadData(1);
    }

    private void clearNotificationBadgeCount() {
        // Does nothing when no alert data manager is available.
        if (getAlertDataManager() != null)
            getAlertDataManager().clearNotifications();
    }

    /**
     * Public entry point for reloading from page 1, the same as a swipe refresh.
     */
    public void refreshNotificationData() {
        loadData(1);
    }


}
