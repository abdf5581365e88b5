/*
 * Builds one feed list card by inflating feed_list_item into itself and binding twenty child
 * views. These cover each content kind (gallery, article, event, simple and two sponsor panels)
 * plus the header, actions and comments, and the share container holds a second header, gallery,
 * article, event and simple view. Every constructor stores an inflater and calls init, so the
 * children are bound before the constructor returns. Callers fetch the child views through the
 * getters and fill them in. This class itself only toggles bottom padding, forwards comment-count
 * visibility to the action view and fixes the card's elevation.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.R;

public class FeedPostItemView extends LinearLayout {
    @BindView(R.id.feed_post_view_bottom_padding)
    LinearLayout mBottomPaddingView;
    @BindView(R.id.photo_gallery_content_container)
    FeedPostGalleryView mPhotoGalleryContent;
    /**
     * Header for the post itself; mSharedHeader is the same view type, bound from share_header
     * inside the share container.
     */
    @BindView(R.id.header)
    FeedPostHeaderView mHeader;
    @BindView(R.id.share_header)
    FeedPostHeaderView mSharedHeader;
    @BindView(R.id.actions)
    FeedPostActionView mActions;
    @BindView(R.id.article_content_container)
    FeedPostArticleView mArticleContent;
    @BindView(R.id.share_article_content_container)
    FeedPostArticleView mShareArticleContent;
    @BindView(R.id.event_content_container)
    FeedPostEventView mEventContent;
    @BindView(R.id.share_event_content_container)
    FeedPostEventView mShareEventContent;
    @BindView(R.id.share_content_container)
    CardView mShareContent;
    @BindView(R.id.share_content_rl)
    RelativeLayout mShareContentWrapper;
    @BindView(R.id.main_rl)
    RelativeLayout headerWrapper;
    @BindView(R.id.share_photo_gallery_content_container)
    FeedPostGalleryView mSharePhotoGalleryContent;
    @BindView(R.id.simple_content_container)
    FeedPostSimpleView mSimpleContent;
    @BindView(R.id.share_simple_content_container)
    FeedPostSimpleView mShareSimpleContent;
    @BindView(R.id.sponsor_content_connections_container)
    FeedPostSponsorConnectionsView mSponsorConnectionsContent;
    @BindView(R.id.sponsor_content_membership_renewal_container)
    FeedPostSponsorMembershipRenewalView mSponsorMembershipRenewalContent;
    @BindView(R.id.comments)
    LinearLayout mCommentsView;
    @BindView(R.id.view_previous_comments)
    TextView mViewPreviousComentsTextView;
    @BindView(R.id.feed_list_item_main_card_view)
    CardView cardView;
    /**
     * Built from the context or supplied by the caller, depending on the constructor; init uses it
     * once.
     */
    private LayoutInflater mInflater;
    /**
     * Inflating with attachToRoot true returns the root, so this refers to this same view.
     */
    private View mainView;

    public FeedPostItemView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = android.view.LayoutInflater.from(context);
        init();
    }

    public FeedPostItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        mInflater = android.view.LayoutInflater.from(context);
        init();
    }

    /**
     * The constructors that take an inflater let the caller pass one in instead of calling
     * LayoutInflater.from for every card.
     */
    public FeedPostItemView(android.content.Context context, android.util.AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs);
        mInflater = inflater;
        init();
    }

    public FeedPostItemView(android.content.Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        init();
    }

    public FeedPostItemView(android.content.Context context, android.util.AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle);
        mInflater = inflater;
        init();
    }

    private void init() {
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.feed_list_item, this, true);
        // Binding on mainView, which is this view, fills every @BindView field through
        // FeedPostItemView_ViewBinding. Any id missing from feed_list_item fails here, during
        // construction.
        ButterKnife.bind(mainView);
        // The maximum elevation is set to 3 while the actual elevation is dropped to 0, so the
        // card starts flat with no shadow even though up to 3 is allowed.
        cardView.setMaxCardElevation(3.0F);

        cardView.setCardElevation(0);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and passes it on. The null
     * check covers the time after the binding is unbound, when mActions is null.
     */
    public void setCommentsCountVisible(int visibility) {
        if (mActions != null) {
            mActions.setCommentsCountVisible(visibility);
        }
    }

    public FeedPostSponsorConnectionsView getSponsorConnectionsContent() {
        return this.mSponsorConnectionsContent;
    }

    public FeedPostSponsorMembershipRenewalView getSponsorMembershipRenewalContent() {
        return mSponsorMembershipRenewalContent;
    }

    public CardView getShareContent() {
        return mShareContent;
    }

    public FeedPostGalleryView getSharePhotoGalleryContent() {
        return mSharePhotoGalleryContent;
    }

    public FeedPostGalleryView getPhotoGalleryContent() {
        return mPhotoGalleryContent;
    }

    public FeedPostActionView getActions() {
        return mActions;
    }

    public FeedPostArticleView getArticleContent() {
        return mArticleContent;
    }

    public FeedPostArticleView getShareArticleContent() {
        return mShareArticleContent;
    }

    public FeedPostEventView getEventContent() {
        return mEventContent;
    }

    public FeedPostEventView getShareEventContent() {
        return mShareEventContent;
    }

    public FeedPostHeaderView getHeader() {
        return mHeader;
    }

    public FeedPostHeaderView getSharedHeader() {
        return mSharedHeader;
    }

    public FeedPostSimpleView getSimpleContent() {
        return mSimpleContent;
    }

    public FeedPostSimpleView getShareSimpleContent() {
        return mShareSimpleContent;
    }

    public LinearLayout getCommentsView() {
        return mCommentsView;
    }

    public TextView getViewPreviousComentsTextView() { return mViewPreviousComentsTextView; }

    public RelativeLayout getShareContentWrapper() {
        return mShareContentWrapper;
    }

    public RelativeLayout getHeaderWrapper() { return headerWrapper; }

    public CardView getCardView() { return cardView; }

    public void resetViews() {
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden padding view takes no space in the card.
     */
    public void addPaddingToBottom(boolean showBottomPadding) {
        if (showBottomPadding) {
            mBottomPaddingView.setVisibility(VISIBLE);
        } else {
            mBottomPaddingView.setVisibility(GONE);
        }
    }
}
