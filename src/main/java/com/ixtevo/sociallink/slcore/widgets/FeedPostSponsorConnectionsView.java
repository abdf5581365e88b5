/*
 * Shows a horizontally paged list of sponsored connection cards, with an optional headline above
 * it. init inflates the layout into this view, injects userSessionManager from the application's
 * component, binds the pager and title, and sets up the pager so the side pages peek in. load
 * copies the sponsor's connections into connectionList and may add a trailing view-all card. It
 * then hands the list, the session manager and the click handler to a new
 * SponsoredConnectionsPagerAdapter. The injection in init must happen before load, which passes
 * userSessionManager to the adapter.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.adapters.SponsoredConnectionClickHandler;
import com.ixtevo.sociallink.slcore.adapters.SponsoredConnectionsPagerAdapter;
import com.ixtevo.sociallink.slcore.models.ConnectionData;
import com.ixtevo.sociallink.slcore.models.PostHeadline;
import com.ixtevo.sociallink.slcore.models.feed.SponsorData;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeedPostSponsorConnectionsView extends LinearLayout {

    @BindView(R.id.sponsored_connections_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.feed_post_sponsor_content_view_title)
    TextView mTitle;

    private SponsoredConnectionsPagerAdapter mAdapter;
    /**
     * Kept for the view's lifetime and cleared on each load, so a later load's adapter receives
     * the same list object, refilled.
     */
    private List<ConnectionData> connectionList = new ArrayList<>();
    private View mView = null;
    private LayoutInflater mInflater;

    @Inject
    UserSessionManager userSessionManager;

    public FeedPostSponsorConnectionsView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public FeedPostSponsorConnectionsView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public FeedPostSponsorConnectionsView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, LayoutInflater inflater) {
        super(context, attrs, defStyleAttr);
        mInflater = inflater;
        init();
    }

    public FeedPostSponsorConnectionsView(android.content.Context context, android.util.AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs);
        mInflater = inflater;
        init();
    }
    public FeedPostSponsorConnectionsView(android.content.Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        init();
    }

    public void init() {
        mView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.feed_post_sponsor_connections_content_view, this, true);
        ((SocialLink) getContext().getApplicationContext()).getComponent().inject(this);
        // The injection just above requires the application object to be a SocialLink. Binding
        // after it fills mViewPager and mTitle, which the pager setup below needs.
        ButterKnife.bind(mView);

        // getDimension returns pixels as a float and the cast truncates them, e.g. 12.75 becomes
        // 12.
        int paddingSize = (int)mView.getContext().getResources().getDimension(com.ixtevo.sociallink.slcore.R.dimen.sponsored_connections_pager_gap);
        int pageMargin = (int)mView.getContext().getResources().getDimension(com.ixtevo.sociallink.slcore.R.dimen.sponsored_connections_pager_margin);

        mViewPager.setPadding(paddingSize, 0, paddingSize, 0);
        // With side padding and clipping turned off, the neighbouring pages show in the padding on
        // either side of the current page, separated by pageMargin.
        mViewPager.setClipToPadding(false);
        mViewPager.setPageMargin(pageMargin);
        mViewPager.setOffscreenPageLimit(2);
    }

    public void load(PostHeadline headline, SponsorData sponsorData, SponsoredConnectionClickHandler clickHandler) {

        if (headline != null && headline.getHeadlineText() != null && !headline.getHeadlineText().isEmpty()) {
            mTitle.setText(headline.getHeadlineText());
            mTitle.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the title's space in the layout, unlike GONE.
            mTitle.setVisibility(INVISIBLE);
        }

        if (sponsorData != null && sponsorData.getConnectionDataList() != null && sponsorData.getConnectionDataList().size() > 0) {
            connectionList.clear();
            connectionList.addAll(sponsorData.getConnectionDataList());
        } else {
            // With no connections the whole view is hidden and the previous adapter stays on the
            // pager. A later successful load makes it visible again through mView, which is this
            // view.
            setVisibility(View.GONE);
            return;
        }

        // Every list except new members ends with a "view all" card
        if (sponsorData.getSponsorDataType() != null && !"NewMembers".equals(sponsorData.getSponsorDataType())) {
            // Reached only for a non-null type other than NewMembers. For example, three
            // connections give four pages, while NewMembers or a null type leaves three.
            ConnectionData card = new ConnectionData();
            card.isViewAllCard = true;
            connectionList.add(card);
        }

        mAdapter = new SponsoredConnectionsPagerAdapter(connectionList, userSessionManager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(-1);
        mView.setVisibility(VISIBLE);

        mAdapter.setSponsoredConnectionClickHandler(clickHandler);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
    }
}
