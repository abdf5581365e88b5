/*
 * Shows one feed post and its comments in a scrolling screen, built on AbstractFeedFragment. A
 * host passes in the post through updateData, which stores it in feedItem, binds the post card
 * through FeedDataHelper, hides the comment count and rebuilds the comment rows in loadComments.
 * Liking or unliking a comment calls the data service and, on success, refetches comments in
 * reLoadComments, which writes them back into the same feedItem and redraws the rows. Requests to
 * see earlier comments and to remove a comment go to the host through two optional callbacks set
 * by setters. Removing the whole post closes the activity.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.activities.CommentLikesHistoryActivity;
import com.ixtevo.sociallink.slcore.adapters.FeedActionCallback;
import com.ixtevo.sociallink.slcore.adapters.FeedDataHelper;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.LikeResponse;
import com.ixtevo.sociallink.slcore.models.UnLikeResponse;
import com.ixtevo.sociallink.slcore.models.WallPostComment;
import com.ixtevo.sociallink.slcore.models.WallPostList;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;
import com.ixtevo.sociallink.slcore.rest.response.GetWallCommentsResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.FeedPostItemView;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

import java.util.List;

import timber.log.Timber;

public class SingleFeedItemFragment extends AbstractFeedFragment {

    /**
     * Points at this fragment, so the listeners and FeedDataHelper send their actions to this
     * fragment's own FeedActionCallback overrides.
     */
    FeedActionCallback feedActionCallback = this;
    /**
     * Stays null until updateData runs, and every click handler reads it, so comment actions only
     * work after a post has been supplied.
     */
    private FeedItem feedItem;
    private View mView;
    private FeedPostItemView feedPostItemView;
    private ScrollView scrollView;
    /**
     * Set once in onCreateView. After that it only shows a spinner for showProgressBar, because
     * the pull gesture is turned off.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private ViewPreviousCommentsCallback viewPreviousCommentsCallback;
    private RemoveCommentCallback removeCommentCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container.
        this.mView = inflater.inflate(R.layout.fragment_feed_item, container, false);

        ((SocialLink) getContext().getApplicationContext()).getComponent().inject(this);

        this.feedPostItemView = (FeedPostItemView) mView.findViewById(R.id.feed_list_item);

        // Zero elevation removes the card's shadow for the post shown on this screen.
        feedPostItemView.getCardView().setCardElevation(0f);

        this.scrollView = (ScrollView) mView.findViewById(R.id.feed_list_item_scroll_view);

        this.mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.fragement_feed_item_swipe_refresh_layout);

        // Turns off the swipe gesture only. setRefreshing can still show the spinner.
        this.mSwipeRefreshLayout.setEnabled(false);

        init(mView);

        return mView;
    }

    @Override
    protected void notifyItemChanged(int position) {
        // The position is ignored because the screen holds a single post. The same feedItem is
        // bound again at index 0, and the count is hidden just as updateData does.
        FeedDataHelper.bindViewData(feedPostItemView, feedItem, this, 0, getUserSessionManager());
        feedPostItemView.setCommentsCountVisible(View.GONE);
    }

    @Override
    protected void init(View view) {
        super.init(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Left empty, so the comment action on the post card does nothing on this screen.
     */
    @Override
    public void onCommentClick(FeedItem feedItem) {

    }

    /**
     * Rebuilds all comment rows from feedItem's comment list. The activity guard matters because
     * network callbacks call this after the screen may have closed.
     */
    private void loadComments() {

        if ((getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing())) {

            // The link starts hidden on each rebuild and is shown below only when some comments
            // have not been loaded.
            feedPostItemView.getViewPreviousComentsTextView().setVisibility(View.GONE);
            // check if there are comments to display
            if ((feedItem != null)
                    && (feedItem.getCommentList() != null)
                    && (feedItem.getCommentList().size() > 0)) {
                // Example: 3 comments loaded and getCmntCount() returning 7 makes the link
                // visible. A tap goes to onViewPreviousCommentsClicked and then to the host
                // callback, if one is set.
                if (feedItem.getCommentList().size() < feedItem.getCmntCount()) {
                    feedPostItemView.getViewPreviousComentsTextView().setVisibility(View.VISIBLE);
                    feedPostItemView.getViewPreviousComentsTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            feedActionCallback.onViewPreviousCommentsClicked();
                        }
                    });
                }
                feedPostItemView.getCommentsView().setVisibility(View.VISIBLE);

                // One LayoutParams object is shared by every row added in the loop.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                List<WallPostComment> commentsList = feedItem.getCommentList();
                // Clears the old rows first, so a reload replaces the comments rather than adding
                // them again. The addView calls below then request the new layout.
                feedPostItemView.getCommentsView().removeAllViewsInLayout();
                for (int i = 0; i < commentsList.size(); i++) {

                    final WallPostComment comment = commentsList.get(i);

                    // Inflated without attaching so the row can be filled before it is added.
                    View commentView = LayoutInflater.from(getContext()).inflate(R.layout.comments_list_item,
                            feedPostItemView.getCommentsView(), false);

                    populateCommentView(commentView, feedPostItemView.getCommentsView(), comment);

                    commentView.setLayoutParams(params);

                    feedPostItemView.getCommentsView().addView(commentView);
                }
            } else {
                feedPostItemView.getCommentsView().setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills one comment row: avatar and name (both open the commenter's profile), text, post time,
     * like count, like state and an optional delete button. The parent view is used only to widen
     * the name's touch area.
     */
    private void populateCommentView(View view, View parentView, final WallPostComment comment) {

        ImageView headShotImage = (ImageView) view.findViewById(R.id.headshot);
        TextView commentText = (TextView) view.findViewById(R.id.comment);
        TextView authorName = (TextView) view.findViewById(R.id.author);
        TextView postTime = (TextView) view.findViewById(R.id.time);
        WidgetUtils.applyBrandingToHyperlink(authorName);

        final LinearLayout likesCountContainer = (LinearLayout) view.findViewById(R.id.comment_likes_count_container);
        TextView likesCountTextView = (TextView) likesCountContainer.findViewById(R.id.comment_likes_count_text);
        final LinearLayout likeActionContainer = (LinearLayout) view.findViewById(R.id.comment_like_action_container);
        ImageView likeActionImageView = (ImageView) view.findViewById(R.id.comment_like_action_image);
        TextView likeActionTextView = (TextView) view.findViewById(R.id.comment_like_action_text);

        final ImageView deleteCommentImageView = (ImageView) view.findViewById(R.id.delete_comment_iv);
        deleteCommentImageView.setColorFilter(getContext().getResources().getColor(R.color.feed_txt_color_dark), PorterDuff.Mode.SRC_IN);

        headShotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProfileImageClick(comment.getCommentMemberID());
            }

        });
        authorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onProfileImageClick(comment.getCommentMemberID());
            }

        });
        // Widens the author name's touch target inside the comments container so the short name is
        // easier to tap.
        WidgetUtils.increaseTouchArea(authorName, parentView, 10, 10, 10, 20);

        // The headshot path is relative, so the site URL is put in front of it. Glide is given the
        // application context, so the load follows the app's lifecycle rather than the activity's.
        Glide.with(getActivity().getApplicationContext()).load(getUserSessionManager().getSiteUrl() + comment.getCommentHeadShotUrl()).centerCrop().into(headShotImage);

        commentText.setText(comment.getCommentText());
        postTime.setText(Utility.getInstance().getDateTextToDisplay(comment.getDatePosted()));

        authorName.setText(comment.getCommentFullName());

        // Show likes count if greater than 0.
        if (comment.getLikesCount() > 0) {

            // The count shows only when at least one person liked the comment. Tapping it opens
            // the list of who liked it.
            likesCountContainer.setVisibility(View.VISIBLE);
            likesCountTextView.setText(Integer.toString(comment.getLikesCount()));
            likesCountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayCommentLikeHistory(comment.getCommentId());
                }
            });
        } else {
            likesCountContainer.setVisibility(View.GONE);
        }

        // A liked comment gets the selected star tinted with the branding hyperlink colour.
        // Otherwise the plain icon and the dark text colour are used, and any tint is cleared.
        if (comment.isLikedComment()) {
            // Highlight the like action container so user knows they have liked the comment.
            likeActionImageView.setImageResource(R.drawable.star_sel);
            likeActionImageView.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor), PorterDuff.Mode.SRC_IN);
            likeActionTextView.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
        } else {
            // Show the user the like action container so they can like the comment.
            likeActionImageView.setImageResource(R.drawable.like_holo);
            likeActionImageView.clearColorFilter();
            likeActionTextView.setTextColor(getResources().getColor(R.color.feed_txt_color_dark));
        }

        // Tapping toggles the like. A liked comment is unliked by its like id, and any other
        // comment is liked by post id and comment id. Nothing changes on screen until the server
        // replies and reLoadComments redraws.
        likeActionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (feedItem != null) {

                    if (comment.isLikedComment()) {
                        callUnLikeComment(comment.getLikeId());
                    } else {
                        callLikeComment(feedItem.getId(), comment.getCommentId());
                    }
                }
            }
        });

        // Show the delete comment button if the commenter is the user or they are the author of the post.
        if ((comment.getCommentMemberID() == userSessionManager.getMemberId()) || (feedItem.getAuthorId() == userSessionManager.getMemberId())) {

            deleteCommentImageView.setVisibility(View.VISIBLE);

            deleteCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (feedItem != null) {
                        // Passes the image view along with the ids to the inherited
                        // deleteCommentButtonClicked handler.
                        feedActionCallback.deleteCommentButtonClicked(feedItem.getId(), comment.getCommentId(), deleteCommentImageView);
                    }
                }
            });

        } else {
            deleteCommentImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the like history for one comment, passing its id under the "EXTRAS_COMMENT_ID" extra.
     * Any failure when starting the activity is logged, not thrown.
     */
    private void displayCommentLikeHistory(int commentId) {
        try {
            if (feedItem != null) {

                Intent intent = new Intent(getContext(), CommentLikesHistoryActivity.class);
                intent.putExtra("EXTRAS_COMMENT_ID", commentId);
                startActivity(intent);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * The host calls this to show a post. A null item is ignored, and so is a call made while the
     * activity is gone or finishing. isNewComment also scrolls to the bottom so the newest comment
     * can be seen.
     */
    public void updateData(final FeedItem feedItem, boolean isNewComment) {

        if (feedItem != null) {
            if ((getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing())) {

                this.feedItem = feedItem;

                FeedDataHelper.bindViewData(feedPostItemView, feedItem, feedActionCallback, 0, getUserSessionManager());

                feedPostItemView.setCommentsCountVisible(View.GONE);

                loadComments();

                if (isNewComment) {
                    // Posted to the scroll view so the scroll runs after the new rows are laid
                    // out. Scrolling at once would use the old content height.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        }
    }

    /**
     * Passes the request to the host, and does nothing if no callback has been set.
     */
    @Override
    public void onViewPreviousCommentsClicked() {
        if (viewPreviousCommentsCallback != null) {
            viewPreviousCommentsCallback.onViewPreviousCommentsClicked();
        }
    }

    public void setViewPreviousCommentsCallback(ViewPreviousCommentsCallback viewPreviousCommentsCallback) {
        this.viewPreviousCommentsCallback = viewPreviousCommentsCallback;
    }

    public void setRemoveCommentCallback(RemoveCommentCallback removeCommentCallback) {
        this.removeCommentCallback = removeCommentCallback;
    }

    @Override
    protected void showProgressBar(final boolean show) {

        // Showing waits 1 ms and hiding waits 500 ms. Example: show then hide 100 ms apart turns
        // the spinner on at about 1 ms and off at about 600 ms, so it stays visible briefly. new
        // Handler() binds to the calling thread's looper, so this must be called from a looper
        // thread.
        int delay = show ? 1 : 500;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(show);
                }
            }
        }, delay);
    }

    @Override
    protected void removeComment(Integer feedId, Integer commentId) {

        if (this.removeCommentCallback != null) {
            this.removeCommentCallback.onRemoveComment(feedId, commentId);
        }
    }

    @Override
    protected void updateSingleFeedItem(Integer feedId) {
        // Only logs: the post is not refetched here.
        Timber.v("updateSingleFeedItem");
    }

    @Override
    protected void removeSingleFeedItem(Integer feedId) {
        Timber.v("removeSingleFeedItem");

        // When the post is removed, the feed is flagged for refresh through Utility and the screen
        // is closed, but only while the activity is attached and not finishing.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {

            Utility.getInstance().setShouldRefreshFeed(true);
            getActivity().finish();
        }
    }

    @Override
    public void onReselected() {

    }

    @Override
    public int getIconDrawableResourceId() {
        // Returns 0, meaning this fragment supplies no icon resource.
        return 0;
    }

    /**
     * Sends a like for one comment. Only a successful reply on a live screen triggers a comment
     * reload, and a failed or late reply changes nothing.
     */
    private void callLikeComment(int feedId, int commentId) {
        try {

            getDataService().likeComment(getActivity().getApplicationContext(), feedId, commentId, new ResponseHandler<LikeResponse>() {
                @Override
                public void handleResponse(boolean isSuccess, LikeResponse data) {
                    handleLikeResponse(isSuccess, data);
                }

                public void handleLikeResponse(boolean isSuccess, LikeResponse response) {
                    // Network replies can arrive after the screen closes, so the reload runs only
                    // when the activity still exists and the call succeeded.
                    if ((getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing())
                            && isSuccess) {

                        reLoadComments();
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Same flow as callLikeComment, but it removes the like by its like id.
     */
    private void callUnLikeComment(int likeId) {
        try {
            getDataService().unLikeComment(getActivity().getApplicationContext(), likeId, new ResponseHandler<UnLikeResponse>() {
                @Override
                public void handleResponse(boolean isSuccess, UnLikeResponse data) {
                    handleUnLikeResponse(isSuccess, data);
                }

                public void handleUnLikeResponse(boolean isSuccess, UnLikeResponse response) {
                    if ((getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing())
                            && isSuccess) {

                        reLoadComments();
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void reLoadComments() {
        try {

            // Fetches page 1 with a size of 100, so at most 100 comments come back into the
            // rebuilt list. This reads feedItem's id, so feedItem must already be set.
            getDataService().getComments(getActivity().getApplicationContext(), feedItem.getId(), 100, 1, new ResponseHandler<GetWallCommentsResponse>() {

                @Override
                public void handleResponse(boolean isSuccess, GetWallCommentsResponse response) {
                    handleCommentsResponse(isSuccess, response);
                }

                public void handleCommentsResponse(boolean isSuccess, GetWallCommentsResponse response) {
                    if ((getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing())
                            && isSuccess) {
                        if ((getActivity() != null) && (!getActivity().isFinishing()) && (!getActivity().isDestroyed()) && (feedItem != null)) {
                            List<WallPostList> wallPosts = response.getWallPostLists();
                            // Only the first wall post in the reply is used. An empty reply keeps
                            // the old comments, but loadComments still redraws them.
                            if (wallPosts.size() > 0) {
                                feedItem.setCommentList(wallPosts.get(0).getCommentList());
                                feedItem.setRecentComments(wallPosts.get(0).getRecentComments());
                            }

                            loadComments();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Put in place by the host through setViewPreviousCommentsCallback to load comments that are
     * not yet shown.
     */
    public interface ViewPreviousCommentsCallback {

        void onViewPreviousCommentsClicked();
    }

    /**
     * Put in place by the host through setRemoveCommentCallback; it receives the post id and
     * comment id of a comment to remove.
     */
    public interface RemoveCommentCallback {

        void onRemoveComment(int feedId, int commentId);
    }
}
