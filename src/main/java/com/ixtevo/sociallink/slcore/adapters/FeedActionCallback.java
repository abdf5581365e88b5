/*
 * Declares every user action a feed row can report, such as profile, like, comment, share,
 * gallery, sponsored content, connection request and headline link taps, so the implementing
 * object can react to them. FeedAdapter holds one instance and passes it to FeedDataHelper each
 * time it binds a post row.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.view.View;

import com.ixtevo.sociallink.slcore.models.ConnectionData;
import com.ixtevo.sociallink.slcore.models.HeadlineLink;
import com.ixtevo.sociallink.slcore.models.PostHeadline;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;
import com.ixtevo.sociallink.slcore.models.feed.SponsorData;

import java.util.ArrayList;

public interface FeedActionCallback {
    void onProfileImageClick(int memberId);
    void onShareClick(int postId, View view);
    void onCommentClick(FeedItem feedItem);
    void onLikeClick(FeedItem feedItem, int position);
    void onShareCountClick(int postId);
    void onStartLikeCountClick(int postId);
    void onItemViewClick(View view);
    void onDoCommentsClick(FeedItem feedItem);
    void onEventClick(String permalink);
    void onArticleClick(String permalink);
    void onSharedContentClicked(int sharedObjectType);
    void extraFeedPostActionButtonClicked(int postId, View view);
    void onViewPreviousCommentsClicked();
    void requestOrCancelConnection(ConnectionData connectionData);
    void sponsoredContentActionClick(String url);
    void viewAllSponsoredConnections(SponsorData sponsorData);
    /**
     * imageIds, thumbUrls and imageUrls are parallel lists; initialPosition indexes into them.
     */
    void onGalleryClick(int postId, ArrayList<Integer> imageIds, ArrayList<String> thumbUrls, ArrayList<String> imageUrls, int initialPosition);
    void headlineLinkClicked(PostHeadline headline, HeadlineLink headlineLink);
    /**
     * feedItemPosition identifies the post and commentPosition identifies the comment within it;
     * view is the tapped view.
     */
    void deleteCommentButtonClicked(int feedItemPosition, int commentPosition, View view);
}
