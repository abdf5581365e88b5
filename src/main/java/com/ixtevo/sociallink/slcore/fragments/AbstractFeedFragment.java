/*
 * Handles the user actions raised from a feed, such as sharing, liking, commenting, opening
 * galleries, headline links and connection requests, and deleting comments and posts, for concrete
 * feed fragments that own the list. Navigation actions build an Intent with named string extras
 * and start another screen. Network actions first call showProgressBar(true) and then go through
 * the data service with a ResponseHandler. That callback first checks that the fragment is
 * attached and its activity alive, then hides the progress bar and updates the FeedItem or calls
 * one of the abstract hooks so the subclass can redraw, refresh or remove entries. Popup menus
 * come from PopupWindowUtils and drop below the tapped view.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.BaseActivity;
import com.ixtevo.sociallink.slcore.activities.CommentsActivity;
import com.ixtevo.sociallink.slcore.activities.CommentsActivityKeyboard;
import com.ixtevo.sociallink.slcore.activities.EventRegistrationHistoryActivity;
import com.ixtevo.sociallink.slcore.activities.FeedPostLikesHistoryActivity;
import com.ixtevo.sociallink.slcore.activities.FeedPostSharesHistoryActivity;
import com.ixtevo.sociallink.slcore.activities.GalleryActivity;
import com.ixtevo.sociallink.slcore.activities.GroupFeedActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.activities.ShareActivity;
import com.ixtevo.sociallink.slcore.activities.SponsoredConnectionsActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.adapters.FeedActionCallback;
import com.ixtevo.sociallink.slcore.models.ConnectionData;
import com.ixtevo.sociallink.slcore.models.DeleteCommentResponse;
import com.ixtevo.sociallink.slcore.models.DeletePostResponse;
import com.ixtevo.sociallink.slcore.models.Group;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.slcore.models.HeadlineLink;
import com.ixtevo.sociallink.slcore.models.LikeResponse;
import com.ixtevo.sociallink.slcore.models.PostHeadline;
import com.ixtevo.sociallink.slcore.models.UnLikeResponse;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;
import com.ixtevo.sociallink.slcore.models.feed.SponsorData;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.widgets.PopupWindowUtils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Subclasses supply the list handling through the abstract hooks; this class only changes FeedItem
 * fields and tells the subclass which row or post to update.
 */
public abstract class AbstractFeedFragment extends MainTabFragment implements FeedActionCallback {

    /**
     * Empty hook for subclasses to set up their views from the inflated root; nothing here depends
     * on it.
     */
    protected void init(View rootView) {

    }

    /**
     * Shows a two-choice popup below the tapped view: one choice shares the post at once through
     * the data service, the other opens ShareActivity with the post id.
     */
    @Override
    public void onShareClick(final int postId, View view) {
        /** create onclick listener that shares the post directly */
        View.OnClickListener shareNowListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the request; the callback hides it again only when the fragment is
                // still attached and its activity alive.
                showProgressBar(true);
                // The reply is forwarded to handleShareResponse with the payload cast to
                // ResponseBody; the body itself is never read.
                getDataService().share(getActivity().getApplicationContext(), postId, null, new ResponseHandler() {
                    @Override
                    public void handleResponse(boolean successful, Object payload) {
                        handleShareResponse(successful, (ResponseBody) payload);
                    }

                    public void handleShareResponse(boolean successful, ResponseBody body) {
                        // The reply can arrive after the user left the screen, and getActivity()
                        // returns null once detached, so every UI step is skipped unless the
                        // fragment is attached and the activity is neither destroyed nor
                        // finishing.
                        if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            showProgressBar(false);
                            // On success the subclass reloads just this post by id; a postId of 0
                            // or below gets the toast but no reload.
                            if (successful) {
                                Toast.makeText(getActivity(), "Posted to SocialLink", Toast.LENGTH_SHORT).show();
                                if (successful && postId > 0) {
                                    updateSingleFeedItem(postId);
                                }
                            }
                        }
                    }
                });
            }
        };

        /** create onclick listener that opens the share screen */
        View.OnClickListener writePostListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key string POST_ID must match what the receiving screen reads, or the post
                // to share is lost.
                Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
                shareIntent.putExtra("POST_ID", postId);
                getActivity().startActivity(shareIntent);
            }
        };
        // Both listeners are bound into the popup, which is then shown as a dropdown with no
        // offset below the anchor view.
        PopupWindow popupWindow = PopupWindowUtils.createSharePopup(getActivity(), shareNowListener, writePostListener);
        popupWindow.setAnimationStyle(R.style.animationName);
        popupWindow.showAsDropDown(view,
                0, 0, Gravity.BOTTOM);

    }

    /**
     * Picks the request from the item's current state: an unliked item is liked by its post id, a
     * liked one is unliked by its stored like id. The progress bar shown here is hidden by
     * whichever callback returns.
     */
    private void doLiked(FeedItem item, int position) {
        showProgressBar(true);
        if (!item.isLiked()) {
            callLike(item, position);
        } else {
            callUnLike(item, position);
        }
    }

    /**
     * Sends the full-size and thumbnail URL lists, their photo ids, the post id and the index of
     * the tapped image, so the gallery can start at that photo.
     */
    @Override
    public void onGalleryClick(int postId, ArrayList<Integer> imageIds, ArrayList<String> imageUrls, ArrayList<String> fullImageUrls, int index) {
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        intent.putStringArrayListExtra("URLS_EXTRA_KEY", fullImageUrls);
        intent.putStringArrayListExtra("THUMBS_EXTRA_KEY", imageUrls);
        intent.putIntegerArrayListExtra("PHOTO_IDS_EXTRA_KEY", imageIds);
        intent.putExtra("POST_ID_EXTRA_KEY", postId);
        intent.putExtra("SELECTED_INDEX_EXTRA_KEY", index);
        getActivity().startActivity(intent);
    }

    /**
     * A null URL is ignored; any other opens in WebViewActivity.
     */
    @Override
    public void onArticleClick(String url) {
        if (url != null)
            getActivity().startActivity(WebViewActivity.createIntent(getActivity(), url));
    }

    /**
     * Same handling as article links: null is ignored, anything else opens in WebViewActivity.
     */
    @Override
    public void onEventClick(String url) {
        if (url != null)
            getActivity().startActivity(WebViewActivity.createIntent(getActivity(), url));
    }

    /**
     * Started from the context rather than the fragment, so no result comes back here.
     */
    @Override
    public void onProfileImageClick(int memberId) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("EXTRAS_PROFILE_ID", memberId);
        getContext().startActivity(intent);
    }

    /**
     * Resolves the link by a fixed priority: event id, then group id, then member id, then URL.
     * Only the first positive id is used, so a link with both an event id and a group id opens the
     * event. A URL shorter than six characters is ignored, and a link with none of these set does
     * nothing.
     */
    @Override
    public void headlineLinkClicked(PostHeadline postHeadline, HeadlineLink headlineLink) {
        if (headlineLink.getEventId() > 0) {
            doEventLinkHeadlineClicked(headlineLink.getEventId());
        } else if (headlineLink.getGroupId() > 0) {
            // Only the group id is known here, so a Group is built from the id alone and wrapped
            // with 0 and null for the other fields before being passed as one parcelled extra.
            Group group = new Group(headlineLink.groupId, null);
            GroupDataWrapper groupDataWrapper = new GroupDataWrapper(0, null, group);
            Intent intent = new Intent(getContext(), GroupFeedActivity.class);
            intent.putExtra("EXTRAS_GROUP_DATA_WRAPPER", groupDataWrapper);
            getContext().startActivity(intent);
        } else if (headlineLink.getMemberId() > 0) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("EXTRAS_PROFILE_ID", headlineLink.getMemberId());
            getContext().startActivity(intent);
        } else if (headlineLink.getUrl() != null && !headlineLink.getUrl().isEmpty() && headlineLink.getUrl().length() >= 6) {
            getActivity().startActivity(WebViewActivity.createIntent(getActivity(), headlineLink.getUrl()));
        }
    }

    @Override
    public void onLikeClick(FeedItem item, int position) {
        doLiked(item, position);
    }

    /**
     * Started for result with RESULT_FEED_ITEM_UPDATED as the request code, so the comments screen
     * can report changes back to this fragment; both the whole item and its id are sent.
     */
    @Override
    public void onCommentClick(FeedItem item) {
        Intent intent = new Intent(getContext(), CommentsActivity.class);
        intent.putExtra("EXTRAS_POST_ITEM", item);
        intent.putExtra("EXTRAS_POST_ID", item.getId());
        startActivityForResult(intent, Constants.RESULT_FEED_ITEM_UPDATED);
    }

    @Override
    public void onItemViewClick(View view) {
        //override this method if something needs to be done on a single feed item click
    }

    /**
     * Opens the history of members who liked the post, keyed by EXTRAS_POST_ID.
     */
    @Override
    public void onStartLikeCountClick(int postId) {
        /** create intent */
        Intent likesIntent = new Intent(getContext(), FeedPostLikesHistoryActivity.class);
        likesIntent.putExtra("EXTRAS_POST_ID", postId);
        /** start next screen activity */
        startActivity(likesIntent);
    }

    /**
     * Opens the history of shares of the post, keyed by EXTRAS_POST_ID.
     */
    @Override
    public void onShareCountClick(int postId) {
        /** create intent */
        Intent sharesIntent = new Intent(getContext(), FeedPostSharesHistoryActivity.class);
        sharesIntent.putExtra("EXTRAS_POST_ID", postId);
        /** start next screen activity */
        startActivity(sharesIntent);
    }

    /**
     * Same extras and request code as onCommentClick, but starts CommentsActivityKeyboard instead
     * of CommentsActivity.
     */
    @Override
    public void onDoCommentsClick(FeedItem item) {
        /** create intent */
        Intent commentsIntent = new Intent(getContext(), CommentsActivityKeyboard.class);
        commentsIntent.putExtra("EXTRAS_POST_ITEM", item);
        commentsIntent.putExtra("EXTRAS_POST_ID", item.getId());
        /** start next screen activity */
        startActivityForResult(commentsIntent, Constants.RESULT_FEED_ITEM_UPDATED);
    }

    /**
     * Opens the shared content in CommentsActivity with only its id as EXTRAS_POST_ID and no
     * EXTRAS_POST_ITEM, unlike onCommentClick.
     */
    @Override
    public void onSharedContentClicked(int shareId) {
        /** create intent */
        Intent sharesIntent = new Intent(getContext(), CommentsActivity.class);
        sharesIntent.putExtra("EXTRAS_POST_ID", shareId);
        /** start next screen activity */
        startActivityForResult(sharesIntent, Constants.RESULT_FEED_ITEM_UPDATED);
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    @Override
    public void onViewPreviousCommentsClicked() {
    }

    /**
     * Opens the popup of extra actions, whose only action here leads to a confirmed post deletion.
     */
    @Override
    public void extraFeedPostActionButtonClicked(int postId, View v) {
        showExtraActionsPopup(postId, v);
    }

    /**
     * Likes the post by its id. On success with a response body, the liked flag is flipped, the
     * like id from the server is stored and the count is raised by one locally, so 4 likes become
     * 5. A successful reply with a null body leaves the item unchanged, but the row is still
     * redrawn.
     */
    private void callLike(final FeedItem item, final int position) {
        getDataService().like(getActivity().getApplicationContext(), item.getId(), new ResponseHandler() {
            @Override
            public void handleResponse(boolean successful, Object payload) {
                handleLikeResponse(successful, (LikeResponse) payload);
            }

            public void handleLikeResponse(boolean successful, LikeResponse likeResponse) {
                if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    showProgressBar(false);
                    if (successful) {
                        if (likeResponse != null) {
                            item.toggleLike();
                            // callUnLike sends this id to remove the like, so it must be saved
                            // here.
                            item.setLikeId(likeResponse.getLikeId());
                            item.setLikes(item.getLikes() + 1);
                        }
                        notifyItemChanged(position);
                    }
                }
            }
        });
    }

    /**
     * Redraws the adapter row whose position was passed into onLikeClick.
     */
    protected abstract void notifyItemChanged(int position);

    /**
     * Shows or hides the subclass's progress indicator; each network action here calls it with
     * true before the request and with false in the callback.
     */
    protected abstract void showProgressBar(boolean isVisible);

    /**
     * Refreshes one post by id after a share from the popup succeeds.
     */
    protected abstract void updateSingleFeedItem(Integer postId);

    /**
     * Drops a post from the list after the server confirms its deletion.
     */
    protected abstract void removeSingleFeedItem(Integer postId);

    /**
     * Removes one comment of the given post after the server confirms its deletion.
     */
    protected abstract void removeComment(Integer postId, Integer commentId);

    /**
     * Removes the like by the item's stored like id, not the post id. The item changes only when
     * the server reports deleted rows: the flag flips, the like id resets to 0 and the count drops
     * by the rows deleted, so 5 likes and 1 row give 4. A reply with zero rows leaves both the
     * item and the row untouched.
     */
    private void callUnLike(final FeedItem item, final int position) {
        getDataService().unLike(getActivity().getApplicationContext(), item.getLikeId(), new ResponseHandler() {
            @Override
            public void handleResponse(boolean successful, Object payload) {
                handleUnLikeResponse(successful, (UnLikeResponse) payload);
            }

            public void handleUnLikeResponse(boolean successful, UnLikeResponse unLikeResponse) {
                if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    showProgressBar(false);
                    if (successful) {
                        if (unLikeResponse != null && unLikeResponse.getRowsDeleted() > 0) {
                            item.toggleLike();
                            item.setLikeId(0);
                            item.setLikes(item.getLikes() - unLikeResponse.getRowsDeleted());
                            notifyItemChanged(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * method which handles clicking the down arrow on the comment to present popup window to delete the comment *
     */
    @Override
    public void deleteCommentButtonClicked(final int postId, final int commentId, View v) {
        // Shows a popup with the delete action anchored at v; the comment is deleted only when
        // that action is tapped.
        this.showDeleteCommentPopup(postId, commentId, v);
    }

    /**
     * Chooses by requestSent: a pending request is cancelled by connection id, otherwise a new
     * request is sent to that id. Only success shows a toast, and connectionData is not updated
     * here. Any exception while starting the request, such as getActivity() returning null, is
     * caught and logged.
     */
    @Override
    public void requestOrCancelConnection(ConnectionData connectionData) {
        try {

            if (connectionData.requestSent) {
                getDataService().denyOrCancelConnectionRequest(getActivity().getApplicationContext(), connectionData.connectionId, new ResponseHandler() {
                    @Override
                    public void handleResponse(boolean successful, Object payload) {
                        handleCancelConnectionResponse(successful, (ResponseBody) payload);
                    }

                    public void handleCancelConnectionResponse(boolean successful, ResponseBody body) {

                        /** if websevice request was successful */
                        if (successful) {

                            // The toast appears only while the fragment is attached and its
                            // activity is not finishing.
                            if (getActivity() != null && !isDetached() && !getActivity().isFinishing()) {

                                Toast.makeText(getActivity(), R.string.connection_req_canceled, Toast.LENGTH_SHORT).show();

                            }

                        }

                    }
                });
            } else {
                getDataService().sendConnectionRequestToMember(getActivity().getApplicationContext(), connectionData.connectionId, new ResponseHandler() {
                    @Override
                    public void handleResponse(boolean successful, Object payload) {
                        handleSendConnectionResponse(successful, (ResponseBody) payload);
                    }

                    public void handleSendConnectionResponse(boolean successful, ResponseBody body) {

                        /** if webservice request was successful */
                        if (successful) {

                            // The same liveness check as the cancel branch guards the sent toast.
                            if (getActivity() != null && !isDetached() && !getActivity().isFinishing()) {

                                Toast.makeText(getActivity(), R.string.connection_req_sent, Toast.LENGTH_SHORT).show();

                            }

                        }

                    }
                });
            }
        } catch (Exception e) {
            Timber.d("Error rejecting or canceling connection.");
        }
    }

    /**
     * Opens SponsoredConnectionsActivity with no extras, and only while the fragment has an
     * activity.
     */
    @Override
    public void viewAllSponsoredConnections(SponsorData sponsorData) {
        if (getActivity() != null) {
            Intent intent = new Intent(getContext(), SponsoredConnectionsActivity.class);
            startActivity(intent);
        }
    }

    /* METHOD WHICH COLLECTS THE VIEWS OR METHODS WHICH NEED TO BE RUN TO CREATE THE POPWINDOW FOR THE DELETE COMMENT BUTTON*/
    private void showDeleteCommentPopup(final int postId, final int commentId, View v) {

        ((BaseActivity) getActivity()).closeKeyboard();

        /** create onclick listener for delete comment click */
        View.OnClickListener deleteCommentClickListener = new View.OnClickListener() {
            // Runs when the popup's delete action is tapped: deletes the comment on the server,
            // then on success shows a toast and asks the subclass to remove the comment from its
            // post.
            @Override
            public void onClick(View view) {

                showProgressBar(true);


                // If starting the request throws, for example because getActivity() is null, the
                // progress bar shown above is hidden again.
                try {

                    getDataService().deleteComment(getActivity().getApplicationContext(), postId, commentId, new ResponseHandler() {
                        @Override
                        public void handleResponse(boolean successful, Object payload) {
                            handleDeleteCommentResponse(successful, (DeleteCommentResponse) payload);
                        }

                        public void handleDeleteCommentResponse(boolean successful, DeleteCommentResponse response) {
                            if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                showProgressBar(false);
                                if (successful) {
                                    Toast.makeText(getContext(), "Comment was deleted.", Toast.LENGTH_SHORT).show();
                                    // A postId of 0 or below skips the local removal even though
                                    // the server call succeeded.
                                    if (successful && postId > 0) {
                                        removeComment(postId, commentId);
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {

                    showProgressBar(false);
                }


            }
        };


        // The popup carries only the delete action and drops with no offset below the anchor view
        // v.
        PopupWindow popupWindow = PopupWindowUtils.showDeleteCommentPopup(getActivity(), deleteCommentClickListener);
        popupWindow.setAnimationStyle(R.style.animationName);
        popupWindow.showAsDropDown(v,
                0, 0, Gravity.BOTTOM);

    }

    /* show dialog which when yes is clicked deletes the post */
    private void showExtraActionsPopup(final int postId, View v) {

        /** create onclick listener for delete post click */
        View.OnClickListener extraActionsListener = new View.OnClickListener() {
            // Tapping the popup entry does not delete at once: it opens a confirmation dialog that
            // the back key cannot dismiss. Its positive button runs the delete, and its negative
            // button only closes it.
            @Override
            public void onClick(View view) {

                /** check that activity is stil alive */
                if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {

                    /** create alert dialog builder */
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    /** set title of dialog */
                    builder.setTitle(getContext().getResources().getString(R.string.delete_post));

                    /** set messsage of dialog */
                    builder.setMessage(R.string.delete_post_confirm);

                    /** set builder properties */
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.delete_post, new DialogInterface.OnClickListener() {
                                // The dialog is dismissed before the request starts, so it is gone
                                // while the progress bar shows.
                                public void onClick(DialogInterface dialog, int id) {
                                /** close the dialog */
                                    dialog.dismiss();

                                    /** show progress bar */
                                    showProgressBar(true);

                                    /** try to delete the post associated with this popup window */
                                    try {

                                        // Deletes the post by id; on success the subclass removes
                                        // it from the list, which is skipped for a postId of 0 or
                                        // below.
                                        getDataService().deletePost(getActivity().getApplicationContext(), postId, new ResponseHandler() {
                                            @Override
                                            public void handleResponse(boolean successful, Object payload) {
                                                handleDeletePostResponse(successful, (DeletePostResponse) payload);
                                            }

                                            public void handleDeletePostResponse(boolean successful, DeletePostResponse response) {
                                                if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                                    showProgressBar(false);
                                                    if (successful) {
                                                        Toast.makeText(getActivity(), "Post was deleted.", Toast.LENGTH_SHORT).show();
                                                        if (postId > 0) {
                                                            removeSingleFeedItem(postId);
                                                        }
                                                    }
                                                }
                                            }
                                        });

                                    } catch (Exception e) {

                                        /** check that activity is stil alive */
                                        if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {

                                            /** hide progress bar */
                                            showProgressBar(false);

                                        }

                                    }

                                }
                            })
                            .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; no request is sent.
                                public void onClick(DialogInterface dialog, int id) {
                                /** cancel dialog */
                                    dialog.dismiss();

                                }
                            });

                    /** get alert dialog from builder */
                    AlertDialog alert = builder.create();

                    /** show alert dialog */
                    alert.show();

                }

            }
        };

        // The popup with the single delete entry drops below the tapped view.
        PopupWindow popupWindow = PopupWindowUtils.showExtraFeedActionsPopup(getActivity(), extraActionsListener);
        popupWindow.setAnimationStyle(R.style.animationName);
        popupWindow.showAsDropDown(v,
                0, 0, Gravity.BOTTOM);

    }

    /**
     * Null action URLs are ignored; others open in WebViewActivity, started from the context
     * rather than the fragment.
     */
    @Override
    public void sponsoredContentActionClick(String actionUrl) {
        if (actionUrl != null) {
            getContext().startActivity(WebViewActivity.createIntent(getContext(), actionUrl));
        }
    }

    /**
     * Checks again that the screen is alive before navigating. The eventId > 0 test repeats the
     * caller's guard, so a direct call with 0 does nothing.
     */
    private void doEventLinkHeadlineClicked(int eventId) {

        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && !isDetached()) {

            if (eventId > 0) {
                presentPeopleWhoHaveRegistered(eventId);
            }
        }
    }

    /* method which opens people taking part in the event */
    private void presentPeopleWhoHaveRegistered(final int eventId) {

        /** create intent */
        Intent intent = new Intent(this.getContext(), EventRegistrationHistoryActivity.class);
        // This key must match the one the registrations screen reads to find the event.
        intent.putExtra("EXTRAS_EVENT_ID", eventId);

        /** next screen */
        startActivity(intent);


    }

}
