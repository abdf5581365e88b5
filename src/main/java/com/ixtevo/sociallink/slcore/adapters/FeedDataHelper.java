/*
 * Binds one FeedItem onto a reused FeedPostItemView. It first resets every content section of the
 * holder to a known visibility, then shows and loads only the sections the item's data calls for,
 * and wires each section's touch callbacks to the matching method of one FeedActionCallback. The
 * main header and plain post text come from top-level fields, and then the post content type
 * string picks a branch for simple, shared, sponsored, event or article content. A shared post
 * repeats the same pattern one level down for the shared item. The action bar is loaded last with
 * a flag that says whether a gallery or share was set up.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtevo.sociallink.slcore.models.ConnectionData;
import com.ixtevo.sociallink.slcore.models.HeadlineLink;
import com.ixtevo.sociallink.slcore.models.PostHeadline;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;
import com.ixtevo.sociallink.slcore.models.feed.SponsorData;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.widgets.FeedPostActionView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostArticleView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostEventView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostGalleryView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostHeaderView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostItemView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSimpleView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSponsorConnectionsView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSponsorMembershipRenewalView;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Holds a single static binding routine and keeps no fields, so each call works only on its
 * arguments.
 */
public class FeedDataHelper {

    /**
     * Must run on every bind because holders are reused, and the reset block stops sections from a
     * previous item staying visible. position is passed through to the action bar so a like can
     * report which row was touched. userSessionManager supplies the site URL used as the image
     * prefix and a cache of author headshot URLs.
     */
    public static void bindViewData(FeedPostItemView holder, final FeedItem feedItem, final FeedActionCallback callback, final int position, final UserSessionManager userSessionManager) {
        final FeedPostSponsorConnectionsView     sponsorConnectionsContent     = holder.getSponsorConnectionsContent();
        final FeedPostSponsorMembershipRenewalView sponsorMembershipRenewalContent = holder.getSponsorMembershipRenewalContent();
        final FeedPostSimpleView feedPostSimpleContent = holder.getSimpleContent();
        final CardView feedPostShareContent = holder.getShareContent();
        final RelativeLayout feedPostShareContentWrapper = holder.getShareContentWrapper();
        final RelativeLayout feedPostHeaderWrapper = holder.getHeaderWrapper();
        final FeedPostGalleryView sharePhotoGalleryContent = holder.getSharePhotoGalleryContent();
        final FeedPostGalleryView photoGalleryContent = holder.getPhotoGalleryContent();
        final FeedPostActionView actions = holder.getActions();
        final FeedPostArticleView articleContent = holder.getArticleContent();
        // The article's photo gallery sits inside the article view rather than on the holder, so
        // it is fetched from there and hidden in the reset along with the holder's own sections.
        final FeedPostGalleryView articlephotoGalleryContent = articleContent.getPhotoGalleryContent();
        final FeedPostArticleView shareArticleContent = holder.getShareArticleContent();
        final FeedPostEventView eventContent = holder.getEventContent();
        final FeedPostEventView shareEventContent = holder.getShareEventContent();
        final FeedPostHeaderView header = holder.getHeader();
        final FeedPostHeaderView sharedHeader = holder.getSharedHeader();
        final FeedPostSimpleView shareSimpleContent = holder.getShareSimpleContent();
        // All binding runs inside one try. Any exception, for example from a missing nested data
        // object, jumps to the catch at the end, and sections already set up before the failure
        // stay as they are.
        try {
            Timber.v("Feed: id: "+feedItem.getId()+", groupId: "+feedItem.getGroupID());

            // Set the visibility for all the elements
            header.setVisibility(View.VISIBLE);
            // Header and actions start visible and every content section starts hidden. The
            // Sponsor branch hides header and actions again, and the other branches turn on only
            // what they fill.
            actions.setVisibility(View.VISIBLE);
            feedPostSimpleContent.setVisibility(View.GONE);
            photoGalleryContent.setVisibility(View.GONE);
            articleContent.setVisibility(View.GONE);
            sponsorConnectionsContent.setVisibility(View.GONE);
            sponsorMembershipRenewalContent.setVisibility(View.GONE);
            feedPostShareContent.setVisibility(View.GONE);
            feedPostShareContentWrapper.setVisibility(View.GONE);
            eventContent.setVisibility(View.GONE);
            sharePhotoGalleryContent.setVisibility(View.GONE);
            shareArticleContent.setVisibility(View.GONE);
            shareEventContent.setVisibility(View.GONE);
            sharedHeader.setVisibility(View.GONE);
            shareSimpleContent.setVisibility(View.GONE);
            articlephotoGalleryContent.setVisibility(View.GONE);

            // Set visibility for main header, this would be used for non-sponsored posts
            feedPostHeaderWrapper.setVisibility(View.VISIBLE);

            // A cached headshot URL for the author takes priority over the one carried in the feed
            // item. The item's own URL is used only when the cache lookup returns null.
            String imageUrl = userSessionManager.getPostHeadShotUrlFromCache(feedItem.getAuthorId());
            if (imageUrl == null) {
                imageUrl = feedItem.getPostHeadShotUrl();
            }

            // The last argument is false for the main header and true for the shared header in the
            // Share branch, and only the main header receives the item's top headline.
            header.load(feedItem, feedItem.getDate(), feedItem.getAuthorId(), imageUrl, feedItem.getPostHeadline(), feedItem.getTopHeadline(), userSessionManager.getSiteUrl(), feedItem.isAmbassadorPost(), false );
            // The listener only forwards each header touch (headline link, extra action button,
            // profile) to the matching FeedActionCallback method.
            header.setFeedPostHeaderCallback(new FeedPostHeaderView.FeedPostHeaderCallback() {
                @Override
                public void headlineLinkTouched(PostHeadline parentHeadline, HeadlineLink headlineLink) {
                    callback.headlineLinkClicked(parentHeadline, headlineLink);
                }

                @Override
                public void extraFeedPostActionButtonTouched(int postId, View view) {

                    callback.extraFeedPostActionButtonClicked(postId, view);
                }

                @Override
                public void profileTouched(int memberId) {
                    callback.onProfileImageClick(memberId);
                }
            });

            // Handle simple post type
            // Handle the use case where there is no post or empty post, then hide the FeedPostSimpleView
            if (feedItem.getPost() != null && !feedItem.getPost().isEmpty()) {
                feedPostSimpleContent.setVisibility(View.VISIBLE);
                feedPostSimpleContent.load(null, feedItem.getPost().trim(), null, null, userSessionManager);
            } else {
                feedPostSimpleContent.setVisibility(View.GONE);
            }

            // hasGallery becomes true when the item has a non-null top-level gallery or share
            // data, and it is handed to the action bar at the end.
            boolean hasGallery = false;
            // Only null is checked here, so an empty gallery list still shows the gallery view and
            // sets hasGallery. The shared gallery below also requires a size above zero.
            if (feedItem.getPhotoGallery() != null) {
                photoGalleryContent.setGalleryImageTouchedCallback(new FeedPostGalleryView.GalleryImageTouchedCallback() {
                    @Override
                    public void imageTouched(ArrayList<Integer> mediaIds, ArrayList<String> thumbList, ArrayList<String> imageList, int index) {
                        // A touch reports the feed item's own id together with the media ids,
                        // thumbnail and image lists, and the tapped index.
                        callback.onGalleryClick(feedItem.getId(), mediaIds, thumbList, imageList, index);
                    }
                });
                photoGalleryContent.setVisibility(View.VISIBLE);
                photoGalleryContent.loadImages(feedItem.getPhotoGallery(), userSessionManager.getSiteUrl());
                hasGallery =  true;
            } else {
                photoGalleryContent.setVisibility(View.GONE);
            }

            // With no post content data, only the header, post text, top-level gallery and actions
            // are shown. The type string is matched exactly and is case-sensitive, and an unknown
            // type reaches the default, which adds nothing.
            if (feedItem.getPostContentData() != null) {
                switch (feedItem.getPostContentData().getPostDataType()) {
                    // Handle simple post type
                    case "Simple":
                        feedPostSimpleContent.setVisibility(View.VISIBLE);
                        // Reloads the same view the top-level post text used, so the simple data's
                        // title, description and action link replace that text.
                        feedPostSimpleContent.load(feedItem.getPostContentData().getSimpleData().getTitle(), feedItem.getPostContentData().getSimpleData().getDescription(), feedItem.getPostContentData().getSimpleData().getActionText(), feedItem.getPostContentData().getSimpleData().getActionUrl(), userSessionManager);
                        break;
                    // Handle share post type
                    case "Share":
                        // A Share item without share data shows no shared section and leaves
                        // hasGallery as it was.
                        if (feedItem.getPostContentData().getShareData() != null) {
                            // Uses the same cache-first headshot lookup as the main header, keyed
                            // by the shared post's author.
                            String sharedImageUrl = userSessionManager.getPostHeadShotUrlFromCache(feedItem.getPostContentData().getShareData().getAuthorId());
                            if (sharedImageUrl == null) {
                                sharedImageUrl = feedItem.getPostContentData().getShareData().getPostHeadShotUrl();
                            }
                            // Passes null as the top headline and true as the last flag, unlike
                            // the main header call.
                            sharedHeader.load(feedItem, feedItem.getPostContentData().getShareData().getDate(), feedItem.getPostContentData().getShareData().getAuthorId(), sharedImageUrl, feedItem.getPostContentData().getShareData().getPostHeadline(), null, userSessionManager.getSiteUrl(), feedItem.getPostContentData().getShareData().isAmbassadorPost(), true );
                            sharedHeader.setVisibility(View.VISIBLE);
                            feedPostShareContent.setVisibility(View.VISIBLE);
                            feedPostShareContentWrapper.setVisibility(View.VISIBLE);
                            // Kept in a final local so the click and gallery listeners below can
                            // report the shared post's id.
                            final int shareId = feedItem.getPostContentData().getShareData().getId();
                            View.OnClickListener shareClicklistener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callback.onSharedContentClicked(shareId);
                                }
                            } ;
                            // The same listener goes on the card and on its wrapper, so a tap on
                            // either opens the shared content.
                            feedPostShareContent.setOnClickListener(shareClicklistener);
                            feedPostShareContentWrapper.setOnClickListener(shareClicklistener);

                            // Requires a non-null, non-empty gallery. Tapping any image in the
                            // shared gallery only forwards shareId, so it opens the shared post
                            // instead of an image viewer.
                            if (feedItem.getPostContentData().getShareData().getPhotoGallery() != null && feedItem.getPostContentData().getShareData().getPhotoGallery().size() > 0) {
                                sharePhotoGalleryContent.setVisibility(View.VISIBLE);

                                sharePhotoGalleryContent.setGalleryImageTouchedCallback(new FeedPostGalleryView.GalleryImageTouchedCallback() {
                                    @Override
                                    public void imageTouched(ArrayList<Integer> mediaIds, ArrayList<String> thumbList, ArrayList<String> imageList, int index) {
                                        callback.onSharedContentClicked(shareId);
                                    }
                                });
                                sharePhotoGalleryContent.loadImages(feedItem.getPostContentData().getShareData().getPhotoGallery(), userSessionManager.getSiteUrl());
                            } else {
                                sharePhotoGalleryContent.setVisibility(View.GONE);
                            }


                            // Load share simple post type
                            // Handle the use case where there is no post or empty post, then hide the shareSimpleContent
                            if (feedItem.getPostContentData().getShareData().getPost() != null && !feedItem.getPostContentData().getShareData().getPost().isEmpty()) {
                                shareSimpleContent.setVisibility(View.VISIBLE);
                                // Unlike the main post text, the shared post text is not trimmed.
                                shareSimpleContent.load(null, feedItem.getPostContentData().getShareData().getPost(), null, null, userSessionManager);
                            } else {
                                shareSimpleContent.setVisibility(View.GONE);
                            }

                            // Handler for shared item
                            if (feedItem.getPostContentData().getShareData().getPostContentData() != null) {

                                // Switches on the shared item's own type. Simple reloads
                                // shareSimpleContent, overriding the shared post text. Event and
                                // Article each show their view and wire its touch callback.
                                // Sponsor and any unknown type hide the shared gallery, article
                                // and event views, including a shared gallery shown just above.
                                switch (feedItem.getPostContentData().getShareData().getPostContentData().getPostDataType()) {
                                    // Handle simple post type
                                    case "Simple":
                                        shareSimpleContent.setVisibility(View.VISIBLE);

                                        shareSimpleContent.load(feedItem.getPostContentData().getShareData().getPostContentData().getSimpleData().getTitle(), feedItem.getPostContentData().getShareData().getPostContentData().getSimpleData().getDescription(), feedItem.getPostContentData().getShareData().getPostContentData().getSimpleData().getActionText(), feedItem.getPostContentData().getShareData().getPostContentData().getSimpleData().getActionUrl(), userSessionManager);
                                        break;
                                    case "Sponsor":
                                        sharePhotoGalleryContent.setVisibility(View.GONE);
                                        shareArticleContent.setVisibility(View.GONE);
                                        shareEventContent.setVisibility(View.GONE);
                                        break;
                                    case "Event":
                                        shareEventContent.setVisibility(View.VISIBLE);
                                        shareEventContent.load(feedItem.getPostContentData().getShareData().getPostContentData().getEventData(), userSessionManager.getSiteUrl());
                                        shareEventContent.setEventTouchedCallback(new FeedPostEventView.EventTouchedCallback() {
                                            @Override
                                            public void eventTouched(String eventId) {
                                                callback.onEventClick(eventId);
                                            }
                                        });
                                        break;
                                    case "Article":
                                        shareArticleContent.setVisibility(View.VISIBLE);
                                        shareArticleContent.load(feedItem.getPostContentData().getShareData().getPostContentData().getArticleData(), userSessionManager);
                                        shareArticleContent.setArticleTouchedCallback(new FeedPostArticleView.ArticleTouchedCallback() {
                                            @Override
                                            public void articleTouched(String articleId) {
                                                callback.onArticleClick(articleId);
                                            }
                                        });
                                        break;
                                    default:
                                        sharePhotoGalleryContent.setVisibility(View.GONE);
                                        shareArticleContent.setVisibility(View.GONE);
                                        shareEventContent.setVisibility(View.GONE);
                                        break;
                                }
                            } else {
                                // When the shared item has no content data, only this log line
                                // runs, and the shared header, text and gallery set up above stay
                                // shown.
                                Timber.d("item.getPostContentData().getShareData().getPostContentData() is null");
                            }
                            // Set for every share that has share data, whether or not the shared
                            // post carried images.
                            hasGallery = true;
                        }

                        break;
                    // Handle Sponsored Post type
                    case "Sponsor":
                        // A sponsored post replaces the normal layout: header, header wrapper,
                        // actions and the other main sections are hidden. actions.load below still
                        // runs on the hidden action bar.
                        final SponsorData sponsorData = feedItem.getPostContentData().getSponsorData();

                        actions.setVisibility(View.GONE);
                        header.setVisibility(View.GONE);
                        photoGalleryContent.setVisibility(View.GONE);
                        feedPostShareContent.setVisibility(View.GONE);
                        feedPostSimpleContent.setVisibility(View.GONE);
                        articleContent.setVisibility(View.GONE);
                        eventContent.setVisibility(View.GONE);
                        feedPostHeaderWrapper.setVisibility(View.GONE);

                        // MembershipRenewal with at least one renewal entry shows the renewal
                        // view. Otherwise a non-empty connection list shows the connections view,
                        // and if neither holds no sponsor section is shown. The constant-first
                        // equals lets a null type fall through without throwing.
                        if ("MembershipRenewal".equals(sponsorData.getSponsorDataType())
                                && sponsorData.getRenewalDataList() != null && sponsorData.getRenewalDataList().size() > 0) {
                            sponsorMembershipRenewalContent.setVisibility(View.VISIBLE);
                            sponsorMembershipRenewalContent.load(feedItem.getPostHeadline(), sponsorData, new SponsoredMembershipRenewalClickHandler() {
                                @Override
                                public void linkedClicked(String linkText) {
                                    // A null link text is dropped, not forwarded.
                                    if (linkText != null)
                                        callback.sponsoredContentActionClick(linkText);
                                }
                            });
                        } else if (sponsorData.getConnectionDataList() != null && sponsorData.getConnectionDataList().size() > 0) {
                            sponsorConnectionsContent.setVisibility(View.VISIBLE);
                            sponsorConnectionsContent.load(feedItem.getPostHeadline(), sponsorData, new SponsoredConnectionClickHandler() {
                                @Override
                                public void profileClicked(int profileId) {
                                    callback.onProfileImageClick(profileId);
                                }

                                @Override
                                public void connectBtnClicked(ConnectionData connectData) {
                                    callback.requestOrCancelConnection(connectData);
                                }

                                @Override
                                public void viewAllSponsoredConnectionsBtnClicked() {
                                    // Hands over the whole SponsorData, kept in a final local for
                                    // this listener.
                                    callback.viewAllSponsoredConnections(sponsorData);
                                }
                            });
                        }
                        break;
                    // Hides the top-level gallery and other sections, so a gallery loaded above is
                    // hidden for event posts, though hasGallery stays true.
                    case "Event":
                        eventContent.setVisibility(View.VISIBLE);
                        photoGalleryContent.setVisibility(View.GONE);
                        feedPostShareContent.setVisibility(View.GONE);
                        sponsorConnectionsContent.setVisibility(View.GONE);
                        sponsorMembershipRenewalContent.setVisibility(View.GONE);
                        feedPostSimpleContent.setVisibility(View.GONE);
                        articleContent.setVisibility(View.GONE);

                        eventContent.setEventTouchedCallback(new FeedPostEventView.EventTouchedCallback() {
                            @Override
                            public void eventTouched(String eventId) {
                                callback.onEventClick(eventId);
                            }
                        });
                        eventContent.load(feedItem.getPostContentData().getEventData(), userSessionManager.getSiteUrl());

                        break;
                    // Article posts move the top-level gallery into the gallery inside the article
                    // view: the main gallery is hidden, and the same photo list and touch handling
                    // go to the article's gallery. The plain post text is not hidden in this
                    // branch.
                    case "Article":
                        photoGalleryContent.setVisibility(View.GONE);
                        articleContent.setVisibility(View.VISIBLE);
                        sponsorConnectionsContent.setVisibility(View.GONE);
                        sponsorMembershipRenewalContent.setVisibility(View.GONE);
                        feedPostShareContent.setVisibility(View.GONE);
                        eventContent.setVisibility(View.GONE);

                        articleContent.setArticleTouchedCallback(new FeedPostArticleView.ArticleTouchedCallback() {
                            @Override
                            public void articleTouched(String articleId) {
                                callback.onArticleClick(articleId);
                            }
                        });
                        articleContent.load(feedItem.getPostContentData().getArticleData(), userSessionManager);

                        if (feedItem.getPhotoGallery() != null) {

                            articlephotoGalleryContent.setGalleryImageTouchedCallback(new FeedPostGalleryView.GalleryImageTouchedCallback() {
                                @Override
                                public void imageTouched(ArrayList<Integer> mediaIds, ArrayList<String> thumbList, ArrayList<String> imageList, int index) {
                                    callback.onGalleryClick(feedItem.getId(), mediaIds, thumbList, imageList, index);
                                }
                            });
                            articlephotoGalleryContent.setVisibility(View.VISIBLE);
                            articlephotoGalleryContent.loadImages(feedItem.getPhotoGallery(), userSessionManager.getSiteUrl());
                        } else {
                            articlephotoGalleryContent.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Called after every branch, so hasGallery reflects the data-based choice made above
            // rather than what is currently visible.
            actions.load(feedItem, position, hasGallery);
            // Count taps report only the item id. Comment taps pass the whole FeedItem, like taps
            // also pass the row position, and share passes the id with the container view.
            actions.setFeedPostActionsCallback(new FeedPostActionView.FeedPostActionsCallback() {
                @Override
                public void viewLikes(FeedItem feedItem) {
                    callback.onStartLikeCountClick(feedItem.getId());
                }

                @Override
                public void viewShares(FeedItem feedItem) {
                    callback.onShareCountClick(feedItem.getId());
                }

                @Override
                public void viewComments(FeedItem feedItem) {
                    callback.onCommentClick(feedItem);
                }

                @Override
                public void like(FeedItem feedItem, int position) {
                    callback.onLikeClick(feedItem, position);
                }

                @Override
                public void share(FeedItem feedItem, View containerView) {
                    callback.onShareClick(feedItem.getId(), containerView);
                }

                @Override
                public void doComments(FeedItem feedItem) {
                    callback.onDoCommentsClick(feedItem);
                }
            });

            // A tap on the row reports the tapped view to onItemViewClick.
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onItemViewClick(view);
                }
            });
        } catch (Exception e) {
            // The exception is logged with Timber and not rethrown, so the bind call returns
            // normally even when binding stopped partway.
            Timber.e(e);
        }
    }

}
