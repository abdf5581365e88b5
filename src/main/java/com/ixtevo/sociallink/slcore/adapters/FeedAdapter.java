/*
 * Feeds a RecyclerView with feed posts, optionally preceded by one announcements header at adapter
 * position 0. While mWithHeader is true, each adapter position is one more than its index in
 * feedItems, so getItem, getItemCount, updateItem, remove and getIndexForItemId add or subtract
 * that one. setData works the flag out again from the announcements and the session setting. Posts
 * are bound through FeedDataHelper with the shared FeedActionCallback, and the header is bound
 * through AnnouncementsView with the AnnouncementClickHandler.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtevo.sociallink.slcore.models.Announcement;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.widgets.AnnouncementsView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostItemView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * This flag decides the one-position offset between adapter positions and feedItems indexes.
     */
    private boolean mWithHeader = false;

    private ArrayList<FeedItem> feedItems = new ArrayList<>();
    /**
     * Starts empty so AnnouncementsView.load always gets a list, even when the constructor
     * receives null.
     */
    private List<Announcement> announcements = new ArrayList<>();
    private UserSessionManager userSessionManager;
    private FeedActionCallback feedActionCallback;
    private AnnouncementClickHandler announcementClickHandler;


    /**
     * The caller's feedItems list is kept as the adapter's own list, so setData and addAll change
     * it in place. Context is not stored. The header stays off until setData or setWithHeader
     * turns it on.
     */
    public FeedAdapter(ArrayList<FeedItem> feedItems,
                       List<Announcement> announcements,
                       FeedActionCallback feedActionCallback,
                       AnnouncementClickHandler announcementClickHandler,
                       Context context,
                       UserSessionManager userSessionManager) {
        this.userSessionManager = userSessionManager;
        this.feedItems = feedItems;
        this.feedActionCallback = feedActionCallback;
        this.announcementClickHandler = announcementClickHandler;
        if (announcements != null) {
            this.announcements = announcements;
        }
    }

    /**
     * New posts go at the end; getItemCount already counts the header, so with a header and 5
     * posts the range starts at adapter position 6.
     */
    public void addAll(ArrayList<FeedItem> items) {
        notifyItemRangeInserted(getItemCount(), items.size());
        feedItems.addAll(items);
    }

    /**
     * Update the indicated item without making a full dataset reload.
     *
     * @param feedItem The updated item.
     */
    public void updateItem(FeedItem feedItem) {
        // Finds the plain feedItems index by id, then adds one for the notification when the
        // header shows. If no post has that id the result is null and nothing changes.
        Integer indexOfItem = getIndexForItem(feedItem, false);
        if (indexOfItem != null && indexOfItem >= 0) {
            if (isWithHeader()) {
                notifyItemChanged(indexOfItem + 1);
            } else {
                notifyItemChanged(indexOfItem);
            }
            feedItems.set(indexOfItem, feedItem);
        }
    }

    /**
     * position is a feedItems index, not an adapter position; with a header, removing index 2
     * notifies adapter position 3.
     */
    public void remove(int position) {
        if (isWithHeader()) {
            notifyItemRemoved(position + 1);
        } else {
            notifyItemRemoved(position);
        }
        feedItems.remove(position);
    }

    public void setData(List<FeedItem> feedItems, List<Announcement> announcements)
    {
        this.feedItems.clear();
        this.announcements.clear();

        // Null or empty input leaves the feed empty.
        if (null != feedItems && feedItems.size() > 0)
        {
            this.feedItems.addAll(feedItems);
        }

        // The header shows only when there are announcements and the session allows them.
        mWithHeader = announcements.size() > 0 && userSessionManager.isDisplayAnnouncements();
        // With the header off, the incoming announcements are not kept, so the list stays empty.
        if (mWithHeader)
        {
            this.announcements.addAll(announcements);
        }
        // A full reload is needed because both lists and the header flag may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Header and post views are both wrapped in NormViewHolder; only post holders get
        // feedPostItemView set.
        if (viewType == TYPE_ITEM) {
            holder = new NormViewHolder(new FeedPostItemView(parent.getContext(), LayoutInflater.from(parent.getContext())));
        } else if (viewType == TYPE_HEADER){
            holder = new NormViewHolder(new AnnouncementsView(parent.getContext(), LayoutInflater.from(parent.getContext())));

        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is logged and dropped, so a bad item does not break the
        // layout pass.
        try {
            if (mWithHeader && isPositionHeader(position)) {
                AnnouncementsView announcementsView = (AnnouncementsView)holder.itemView;
                announcementsView.load(announcements, announcementClickHandler);
            } else {
                FeedItem item = getItem(position);
                FeedPostItemView feedPostItemView = ((NormViewHolder) holder).feedPostItemView;

                // Clear any views that might have modifications.
                feedPostItemView.resetViews();

                // position is the adapter position, which includes the header offset.
                FeedDataHelper.bindViewData(feedPostItemView, item, feedActionCallback, position, userSessionManager);

                // Only the last adapter row gets bottom padding; with a header and 3 posts the
                // count is 4, so position 3 gets it. Every other row clears it, because recycled
                // holders may still carry it.
                if (getItemCount() > 0 && getItemCount() - 1 == position) {
                    feedPostItemView.addPaddingToBottom(true);
                }
                else {
                    feedPostItemView.addPaddingToBottom(false);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Exception binding feedpost view: ");
        }
    }

    protected FeedItem getItem(int position) {
        // With a header, position 1 maps to feedItems index 0; position 0 must not reach this
        // method.
        return mWithHeader ? feedItems.get(position -1) : feedItems.get(position);
    }

    @Override
    public int getItemCount() {
        int itemCount = feedItems.size();
        return (mWithHeader ? itemCount +1 : itemCount);
    }

    @Override
    public int getItemViewType(int position) {
        return (mWithHeader && isPositionHeader(position)) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Changes the offset without touching announcements; every position shifts, so the whole list
     * reloads.
     */
    public void setWithHeader(boolean hasHeader) {
        mWithHeader = hasHeader;
        notifyDataSetChanged();
    }

    public boolean isWithHeader() {
        return mWithHeader;
    }

    public Integer getIndexForItem(FeedItem feedItem, boolean includeHeader) {
        if (null != feedItem && null != feedItems) {
            return getIndexForItemId(feedItem.getId(), includeHeader);
        }
        else {
            return null;
        }
    }

    /**
     * Scans in order, skips null entries and returns the first post whose id matches. Returns null
     * for a null id, a null list or no match. With the header showing, a match at index 2 gives 3
     * when includeHeader is true and 2 otherwise.
     */
    public Integer getIndexForItemId(Integer feedItemId, boolean includeHeader) {
        if (null != feedItemId && null != feedItems) {
            int index = 0;
            for (FeedItem feedItem : feedItems) {
                if (feedItem != null && feedItem.getId() == feedItemId.intValue()) {
                    return (isWithHeader() && includeHeader) ? index + 1 : index;
                }
                ++index;
            }
        }
        return null;
    }

    public class NormViewHolder extends RecyclerView.ViewHolder {

        FeedPostItemView feedPostItemView;

        public NormViewHolder(View itemView) {
            super(itemView);

            // Header holders leave feedPostItemView null; onBindViewHolder reads it only for post
            // rows.
            if (itemView instanceof FeedPostItemView) {
                feedPostItemView = (FeedPostItemView)itemView;
            }
        }
    }
}
