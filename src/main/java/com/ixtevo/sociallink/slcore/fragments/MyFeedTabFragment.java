/*
 * Shows a paged social feed in a RecyclerView, with pull-to-refresh, buttons to write a post or
 * pick photos, and announcements above the items when no group is set. onCreateView and
 * refreshContent send page 1 through executeFeedRequest. Its callback hands the response to
 * FeedDisplayManager: Init and Pull_To_Refresh replace the list through loadAnnouncements and
 * populateFeed, and Pagination adds items through appendFeed. The scroll listener, the request
 * callback and populateFeed share the fields requestType, page, loading and lastFeedResultSize,
 * and these decide when the next page is requested. Calling setCurrentGroup before the view is
 * created scopes the requests, the header and the post intents to that group.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.activities.AlbumSelectActivity;
import com.ixtevo.sociallink.slcore.activities.WallPostActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.adapters.AnnouncementClickHandler;
import com.ixtevo.sociallink.slcore.adapters.FeedAdapter;
import com.ixtevo.sociallink.slcore.models.Announcement;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.GetAnnouncementsResponse;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;
import com.ixtevo.sociallink.slcore.models.feed.FeedResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.utils.FeedRequestType;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyFeedTabFragment extends AbstractFeedFragment {

    private static final String TAG = MyFeedTabFragment.class.getSimpleName();

    /**
     * Request code for the album picker, matched again in onActivityResult.
     */
    private static final int SELECT_IMAGE = 1;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private FeedAdapter feedAdapter;
    private String defaultTitle;
    private TextView title;
    private ImageView backButton;

    private PopupWindow popupWindow;

    /**
     * Read when a response arrives, not when its request was sent, to choose between replacing the
     * list and appending to it.
     */
    private FeedRequestType requestType = FeedRequestType.Init;
    /**
     * Null means the general feed, which shows announcements and has no back button. Otherwise its
     * group id filters the feed and it is passed to the post and photo screens.
     */
    private GroupDataWrapper currentGroup;
    private FeedDisplayManager adapManager;

    /**
     * True from the moment a feed request starts until its response is handled, so the scroll
     * listener will not request another page meanwhile.
     */
    private boolean loading = false;
    /**
     * Highest page requested so far, starting at 1.
     */
    private int page = 1;
    /**
     * Item count of the last successful feed response. Zero, whether from an empty page or an
     * empty first load, stops scroll paging until a later response holds items.
     */
    private int lastFeedResultSize = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shown in place of the list only when both the feed and the announcements are empty.
     */
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_feed, container,
                false);
        ((SocialLink) getContext().getApplicationContext()).getComponent().inject(this);
        // Views, listeners and the adapter are created before the first request, so its response
        // has an adapter to fill.
        init(view);
        try {
            showProgressBar(true);
            // Init routes the first response through the announcements path, which replaces the
            // adapter contents.
            requestType = FeedRequestType.Init;
            executeFeedRequest(1);
        } catch (Exception e) {
            showProgressBar(false);
            Timber.e(e, "Error executing feed req");
        }
        return view;
    }


    @Override
    protected void init(View view) {
        super.init(view);
        adapManager = new FeedDisplayManager();
        // Shared with the scroll listener, which reads item positions from it.
        layoutManager = new LinearLayoutManager(getActivity().getBaseContext());
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_my_feed_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
        recyclerView = (RecyclerView) view
                .findViewById(R.id.fragment_my_feed_recycler_view);
        emptyView = view.findViewById(R.id.fragment_my_feed_empty);
        ImageView emptyImage = (ImageView) view.findViewById(R.id.fragment_my_feed_empty_image);
        // The filter is cleared first, and then the grey tint is set on the empty-state image.
        emptyImage.clearColorFilter();
        emptyImage.setColorFilter(getResources().getColor(R.color.colorGrey), PorterDuff.Mode.SRC_IN);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Nothing is requested while a request is running, when scrolling up or not moving
                // (dy <= 0), or after a page came back empty.
                if (loading || (dy <= 0) || lastFeedResultSize == 0)
                    return;

                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Near the end of the list the next page is loaded. For example, with 20 items
                // loaded and 5 on screen, paging starts once the first visible position plus
                // FEED_PAGING_THRESHOLD reaches 15.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + Constants.FEED_PAGING_THRESHOLD)) {
                    loading = true;
                    // page is advanced before the request and is reset to 1 by populateFeed; a
                    // failed page load steps it back, so the next scroll retries that page.
                    page++;
                    requestType = FeedRequestType.Pagination;
                    executeFeedRequest(page);
                }
            }
        });

        RelativeLayout newPost = (RelativeLayout) view.findViewById(R.id.new_post_rl);
        // Opens the post editor, scoped to the current group when one is set.
        newPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WallPostActivity.class);
                if (currentGroup != null) {
                    intent.putExtra("EXTRAS_GROUP_DATA_WRAPPER", currentGroup);
                }

                startActivity(intent);
            }
        });

        ImageView postIcon = (ImageView) view.findViewById(R.id.iv_post);

        RelativeLayout takePhoto = (RelativeLayout) view.findViewById(R.id.photo_rl);
        // The picker's result comes back to onActivityResult, which forwards the chosen images to
        // the post editor.
        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AlbumSelectActivity.class);
                if (currentGroup != null) {
                    intent.putExtra("EXTRAS_GROUP_DATA_WRAPPER", currentGroup);
                }
                startActivityForResult(intent, SELECT_IMAGE);
            }
        });
        ImageView photoIcon = (ImageView) view.findViewById(R.id.iv_photo);

        LinearLayout separatorLine = (LinearLayout) view.findViewById(R.id.myfeed_footer_separator_line);
        ImageView bottomContainerImg = (ImageView) view.findViewById(R.id.myfeed_footer_container_bg);

        // The footer background, separator and labels take the TopBarTextColor branding colour.
        // The background is drawn at 80% opacity.
        WidgetUtils.applyBrandingToToolbar(bottomContainerImg, postIcon, photoIcon);
        separatorLine.setBackgroundColor(userSessionManager.getBrandingConfigOptions().getColorOption(
                BrandingConfigOptions.BrandingOptionKey.TopBarTextColor));
        TextView postTxt = (TextView) view.findViewById(R.id.txt_post);
        TextView photoTxt = (TextView) view.findViewById(R.id.txt_photo);
        postTxt.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(
                BrandingConfigOptions.BrandingOptionKey.TopBarTextColor));
        photoTxt.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(
                BrandingConfigOptions.BrandingOptionKey.TopBarTextColor));
        bottomContainerImg.setAlpha(0.8f);

        // Starts with empty feed and announcement lists, and populateFeed fills them through
        // setData.
        feedAdapter = new FeedAdapter(new ArrayList<FeedItem>(), new ArrayList<Announcement>(), this,
                createAnnouncementClickHandler(), getActivity().getApplicationContext(), getUserSessionManager());

        recyclerView.setAdapter(feedAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the shared flag asks for it. The flag is set after a request throws
        // and cleared once a response holds feed items.
        if (Utility.getInstance().shouldRefreshFeed()) {
            refreshContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View getHeader(Context context, String title) {
        defaultTitle = title;
        View header = LayoutInflater.from(context).inflate(
                R.layout.title_header, null);
        this.title = (TextView) header.findViewById(R.id.title);
        backButton = (ImageView) header.findViewById(R.id.back_button);

        WidgetUtils.applyBrandingToToolbarIcon(backButton);

        // In a group the header reads "group type: group name", and only when both are present.
        // The back button is shown and defers to the activity's back handling. Without a group the
        // given title is shown and the back button is hidden.
        if (currentGroup != null) {
            if (currentGroup != null && currentGroup.groupTypeName != null && currentGroup.group != null && currentGroup.group.name != null) {
                this.title.setText(currentGroup.groupTypeName + ": " + currentGroup.group.name);
            }

            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

        } else {
            this.title.setText(title);
            backButton.setVisibility(View.GONE);
        }
        return header;
    }


    /**
     * Sends one feed request for feedPage, scoped to the current group's id when there is one.
     * What the callback does with the response depends on requestType at the time the response
     * arrives.
     */
    private void executeFeedRequest(final int feedPage) {
        try {
            loading = true;
            showProgressBar(true);
            Integer groupId = null;
            if (currentGroup != null && currentGroup.group != null) {
                groupId = currentGroup.group.groupId;
            }
            getDataService().getFeed(getActivity().getApplicationContext(), feedPage, groupId, new ResponseHandler<FeedResponse>() {

                @Override
                public void handleResponse(boolean success, FeedResponse response) {

                    // Checks the field page, not feedPage, so on a first load the group title is
                    // set from the response.
                    if (page == 1) {
                        updateGroupTitle(response);
                    }

                    // Cleared before the checks below, so a failed or discarded response also lets
                    // paging run again.
                    loading = false;
                    if (!success || getActivity() == null || isDetached() || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        // Steps back only if this was the newest page asked for. If page is
                        // already 3 when a failed response for page 2 arrives, page stays 3.
                        if (feedPage > 1 && feedPage == page) {
                            page--;
                        }
                        showProgressBar(false);
                    } else {
                        if (response != null && response.getFeedList() != null && response.getFeedList().size() > 0) {
                            lastFeedResultSize = response.getFeedList().size();
                        } else {
                            lastFeedResultSize = 0;
                        }
                        // Init and Pull_To_Refresh responses replace the whole list, announcements
                        // included. Pagination responses are added to the end.
                        if (requestType.equals(FeedRequestType.Init) || requestType.equals(FeedRequestType.Pull_To_Refresh)) {
                            adapManager.loadAnnouncements(response);

                        } else if (requestType.equals(FeedRequestType.Pagination)) {
                            adapManager.appendFeed(response);
                        }
                    }
                    // once the feed holds data, no forced refresh is needed
                    if ((response != null && response.getFeedList() != null && response.getFeedList().size() > 0)) {
                        Utility.getInstance().setShouldRefreshFeed(false);
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e, "Error executing feed req");
            loading = false;

            // A request that throws leaves the flag set, so the next onResume or onSelected tries
            // again.
            Utility.getInstance().setShouldRefreshFeed(true);
            showProgressBar(false);
        }
    }


    /**
     * Reloads page 1 as a pull-to-refresh. It is called by the swipe gesture, onResume, onSelected
     * and onReselected.
     */
    public void refreshContent() {
        try {
            requestType = FeedRequestType.Pull_To_Refresh;
            executeFeedRequest(1);
        } catch (Exception e) {
            Timber.e(e, "Error executing feed req");
            showProgressBar(false);
            Utility.getInstance().setShouldRefreshFeed(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE) {
                // The images and group returned by the picker are passed on to the post editor, so
                // the post is made in that group.
                ArrayList imagesToPost = data
                        .getParcelableArrayListExtra("images");
                GroupDataWrapper groupDataWrapper = (GroupDataWrapper) data.getSerializableExtra("EXTRAS_GROUP_DATA_WRAPPER");
                Intent intent = new Intent(getActivity(), WallPostActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("images",
                        imagesToPost);
                if (groupDataWrapper != null) {
                    bundle.putSerializable("EXTRAS_GROUP_DATA_WRAPPER", groupDataWrapper);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (requestCode == Constants.RESULT_FEED_ITEM_UPDATED) {
                Integer itemId = null;
                if (data != null) {
                    itemId = data.getIntExtra("EXTRAS_POST_ID", -1);
                }
                Timber.v("Item was updated. postID=" + itemId);

                if (itemId != null) {
                    updateSingleFeedItem(itemId);
                }
            }
        }
    }

    @Override
    protected void updateSingleFeedItem(Integer itemId) {
        if (itemId == null || getActivity() == null || isDetached()) {
            return;
        }
        try {
            getDataService().getFeedPost(getActivity().getApplicationContext(), itemId, new ResponseHandler<FeedResponse>() {
                @Override
                public void handleResponse(boolean success, FeedResponse response) {
                    if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                        if (success && response != null && response.getFeedList() != null && response.getFeedList().size() > 0) {
                            try {
                                FeedItem feedItem = response.getFeedList().get(0);
                                feedAdapter.updateItem(feedItem);
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            Timber.e(e, "Error executing feed req");
        }
    }

    @Override
    protected void removeSingleFeedItem(Integer itemId) {
        Timber.v("removeSingleFeedItem");
        try {
            Integer feedItemIndex = feedAdapter.getIndexForItemId(itemId, false);
            if (feedItemIndex != null && feedItemIndex >= 0) {
                feedAdapter.remove(feedItemIndex);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    protected void removeComment(Integer itemId, Integer commentId) {
    }

    @Override
    protected void notifyItemChanged(int position) {
        feedAdapter.notifyItemChanged(position);
    }

    /**
     * Applies feed responses to the adapter and the empty view, using the fragment's own fields
     * for state.
     */
    private class FeedDisplayManager {
        /**
         * The general feed is shown only after a second request for announcements has answered. A
         * group feed is shown at once.
         */
        private void loadAnnouncements(final FeedResponse feed) {
            // announcements are not shown inside a group feed
            if (currentGroup != null) {
                populateFeed(feed, new ArrayList<Announcement>());
            } else {
                try {
                    getDataService().getAnnouncements(getActivity().getApplicationContext(), new ResponseHandler<GetAnnouncementsResponse>() {
                        @Override
                        public void handleResponse(boolean success, GetAnnouncementsResponse response) {

                            // Responses that arrive after the fragment has lost its activity are
                            // dropped.
                            if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                if (!success) {
                                    // A failed announcements call, or a successful one with a
                                    // null list, still shows the feed, with no announcements.
                                    populateFeed(feed, new ArrayList<Announcement>());
                                } else {
                                    List<Announcement> announcements = response.getAnnouncements();
                                    populateFeed(feed, announcements != null ? announcements : new ArrayList<Announcement>());
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // When the announcements request throws, the feed is shown without
                    // announcements.
                    Timber.e(e, "Error executing announcements req");
                    populateFeed(feed, new ArrayList<Announcement>());
                    showProgressBar(false);
                }
            }
        }

        private void populateFeed(FeedResponse feed, List<Announcement> announcements) {
            // The list now holds only the first page, so paging restarts from 1.
            page = 1;
            recyclerView.setVisibility(View.VISIBLE);
            if (getActivity() != null) {

                List<FeedItem> feedList;
                if (feed != null && feed.getFeedList() != null && feed.getFeedList().size() > 0) {
                    feedList = feed.getFeedList();
                } else {
                    feedList = new ArrayList<>();
                }


                if (feedList != null) {
                    Timber.v("Feed list size: " + feedList.size());
                }

                // Replaces both the feed items and the announcements in the adapter.
                feedAdapter.setData(feedList, announcements);

                if (requestType.equals(FeedRequestType.Pull_To_Refresh)) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // after a refresh, scroll back to the top of the feed
                    if (layoutManager != null && recyclerView != null && feedAdapter != null && feedAdapter.getItemCount() > 0) {
                        try {
                            // The scroll to the top runs 100 ms later on the main thread, through
                            // a Handler.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeRefreshLayout.scrollTo(0, 0);
                                    recyclerView.scrollToPosition(0);
                                }
                            }, 100);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }
                // Announcements alone keep the list visible. For example, 0 feed items and 2
                // announcements show the recycler, not the empty view.
                boolean isFeedEmpty = ((feedList == null || feedList.size() == 0)
                        && (announcements == null || announcements.size() == 0)
                );
                if (isFeedEmpty) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            // The spinner is hidden even when no activity was present to update the list.
            showProgressBar(false);
        }

        /**
         * An empty or null page only stops the spinner. lastFeedResultSize is already 0 by then,
         * so paging stops.
         */
        private void appendFeed(FeedResponse feed) {
            if (feed == null || feed.getFeedList() == null || feed.getFeedList().size() == 0) {
                showProgressBar(false);
            } else {
                // append the next page
                feedAdapter.addAll(feed.getFeedList());
                showProgressBar(false);
            }
        }

    }


    /**
     * The close card turns announcements off in the session and removes the adapter header. Other
     * cards open their action URL in a web view, and a card with a null URL does nothing.
     */
    private AnnouncementClickHandler createAnnouncementClickHandler() {
        return new AnnouncementClickHandler() {
            @Override
            public void onAnnouncementActionClicked(Announcement announcement) {
                if (announcement != null) {
                    if (announcement.isCloseAnnouncementCard()) {
                        userSessionManager.setDisplayAnnouncements(false);
                        if (feedAdapter != null) {
                            feedAdapter.setWithHeader(false);
                        }
                    } else {
                        String actionUrl = announcement.getActionUrl();
                        if (actionUrl != null) {
                            startActivity(WebViewActivity.createIntent(getContext(), actionUrl));
                        }
                    }
                }
            }
        };
    }


    @Override
    public void onReselected() {
        refreshContent();
    }

    @Override
    public void onSelected() {
        if (Utility.getInstance().shouldRefreshFeed()) {
            refreshContent();
        }
    }

    @Override
    public int getIconDrawableResourceId() {
        return R.drawable.feed;
    }

    @Override
    protected void showProgressBar(final boolean show) {
        // Showing waits 1 ms and hiding waits 500 ms, so the order in which posted calls run
        // follows their delays. A hide and then a show within 500 ms ends with the spinner hidden.
        int delay = show ? 1 : 500;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted runs are skipped once the fragment is detached.
                if (mSwipeRefreshLayout != null && !isDetached()) {
                    mSwipeRefreshLayout.setRefreshing(show);
                }
            }
        }, delay);
    }

    /**
     * Uses the server's group name as the activity title only when the response's group id matches
     * the current group's id and the name is not empty.
     */
    private void updateGroupTitle(FeedResponse feedResponse) {
        if (currentGroup != null
                && currentGroup.group != null
                && feedResponse != null
                && feedResponse.getGroupID() == currentGroup.group.groupId
                && getActivity() != null
                && feedResponse != null && feedResponse.getGroupName() != null && !feedResponse.getGroupName().isEmpty()) {
            getActivity().setTitle(feedResponse.getGroupName());
        }
    }

    /**
     * Read each time a request, header or post intent is built. Setting it before the view is
     * created scopes the first load.
     */
    public void setCurrentGroup(GroupDataWrapper currentGroup) {
        this.currentGroup = currentGroup;
    }
}
