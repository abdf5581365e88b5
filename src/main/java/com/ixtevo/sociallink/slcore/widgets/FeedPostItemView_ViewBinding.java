/*
 * Connects a FeedPostItemView to the twenty child views it declares. The two-argument constructor
 * finds each view by id under a source view and writes it into the matching field, and unbind
 * writes null into the same twenty fields. A binding serves one bind and one unbind: the target
 * reference is its only state, and once that is cleared the binding cannot be reused. All lookups
 * run in the constructor, so a layout missing one of these ids fails while the view is being
 * built, not later when a getter is used.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class FeedPostItemView_ViewBinding implements Unbinder {
    private FeedPostItemView target;

    @UiThread
    public FeedPostItemView_ViewBinding(FeedPostItemView target) {
        // The target doubles as the source, so every lookup searches the item view's own inflated
        // hierarchy.
        this(target, target);
    }

    @UiThread
    public FeedPostItemView_ViewBinding(FeedPostItemView target, View source) {
        // Stored first so that unbind can later find and clear the view this binding wrote into.
        this.target = target;

        // Each call throws with a message naming the field when the id is absent or the view is
        // not of the requested class, so layout and field types must change together.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.feed_list_item_main_card_view, "field 'cardView'", CardView.class);
        target.headerWrapper = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'headerWrapper'", RelativeLayout.class);
        // The sponsor, gallery, article, event, header and simple fields use the package's own
        // view classes. The layout must therefore declare those classes, or subclasses of them, at
        // these ids, not plain containers.
        target.mSponsorConnectionsContent = Utils.findRequiredViewAsType(source, R.id.sponsor_content_connections_container, "field 'mSponsorConnectionsContent'", FeedPostSponsorConnectionsView.class);
        target.mSponsorMembershipRenewalContent = Utils.findRequiredViewAsType(source, R.id.sponsor_content_membership_renewal_container, "field 'mSponsorMembershipRenewalContent'", FeedPostSponsorMembershipRenewalView.class);
        target.mShareContent = Utils.findRequiredViewAsType(source, R.id.share_content_container, "field 'mShareContent'", CardView.class);
        target.mShareContentWrapper = Utils.findRequiredViewAsType(source, R.id.share_content_rl, "field 'mShareContentWrapper'", RelativeLayout.class);
        target.mSharePhotoGalleryContent = Utils.findRequiredViewAsType(source, R.id.share_photo_gallery_content_container, "field 'mSharePhotoGalleryContent'", FeedPostGalleryView.class);
        target.mPhotoGalleryContent = Utils.findRequiredViewAsType(source, R.id.photo_gallery_content_container, "field 'mPhotoGalleryContent'", FeedPostGalleryView.class);
        target.mActions = Utils.findRequiredViewAsType(source, R.id.actions, "field 'mActions'", FeedPostActionView.class);
        target.mArticleContent = Utils.findRequiredViewAsType(source, R.id.article_content_container, "field 'mArticleContent'", FeedPostArticleView.class);
        target.mShareArticleContent = Utils.findRequiredViewAsType(source, R.id.share_article_content_container, "field 'mShareArticleContent'", FeedPostArticleView.class);
        target.mEventContent = Utils.findRequiredViewAsType(source, R.id.event_content_container, "field 'mEventContent'", FeedPostEventView.class);
        target.mShareEventContent = Utils.findRequiredViewAsType(source, R.id.share_event_content_container, "field 'mShareEventContent'", FeedPostEventView.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", FeedPostHeaderView.class);
        target.mSharedHeader = Utils.findRequiredViewAsType(source, R.id.share_header, "field 'mSharedHeader'", FeedPostHeaderView.class);
        target.mSimpleContent = Utils.findRequiredViewAsType(source, R.id.simple_content_container, "field 'mSimpleContent'", FeedPostSimpleView.class);
        target.mShareSimpleContent = Utils.findRequiredViewAsType(source, R.id.share_simple_content_container, "field 'mShareSimpleContent'", FeedPostSimpleView.class);
        target.mCommentsView = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mCommentsView'", LinearLayout.class);
        target.mViewPreviousComentsTextView = Utils.findRequiredViewAsType(source, R.id.view_previous_comments, "field 'mViewPreviousComentsTextView'", TextView.class);
        target.mBottomPaddingView = Utils.findRequiredViewAsType(source, R.id.feed_post_view_bottom_padding, "field 'mBottomPaddingView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedPostItemView target = this.target;
        // Reading the target into a local and nulling the field makes unbind one-shot: a second
        // call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Every field set in the constructor is cleared here, releasing the child views, so the
        // item view's child fields stay null until it is bound again.
        target.cardView = null;
        target.headerWrapper = null;
        target.mSponsorConnectionsContent = null;
        target.mSponsorMembershipRenewalContent = null;
        target.mShareContent = null;
        target.mShareContentWrapper = null;
        target.mSharePhotoGalleryContent = null;
        target.mPhotoGalleryContent = null;
        target.mActions = null;
        target.mArticleContent = null;
        target.mShareArticleContent = null;
        target.mEventContent = null;
        target.mShareEventContent = null;
        target.mHeader = null;
        target.mSharedHeader = null;
        target.mSimpleContent = null;
        target.mShareSimpleContent = null;
        target.mCommentsView = null;
        target.mViewPreviousComentsTextView = null;
        target.mBottomPaddingView = null;
    }
}
