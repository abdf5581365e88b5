/*
 * Shows a horizontally paged carousel of announcements with a dot indicator. Construction inflates
 * the layout, injects the session manager and configures page spacing. The caller then passes data
 * to load(), which builds the pager adapter, appends a closing card and selects the first page.
 * load() must follow construction, since it needs both the bound views and the injected field.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.adapters.AnnouncementClickHandler;
import com.ixtevo.sociallink.slcore.adapters.AnnouncementsPagerAdapter;
import com.ixtevo.sociallink.slcore.models.Announcement;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AnnouncementsView extends LinearLayout {

    /**
     * Filled by the application's component in init(); load() hands it to each new adapter.
     */
    @Inject
    UserSessionManager userSessionManager;

    @BindView(R.id.announcements_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.announcements_indicator)
    CircleIndicator mIndicator;

    private AnnouncementsPagerAdapter mAdapter;
    /**
     * Owned by this view and refilled on each load(); the same list object is passed to the
     * adapter.
     */
    private List<Announcement> announcements = new ArrayList<>();

    private LayoutInflater mInflater;
    private View mView = null;


    /**
     * Each constructor sets the inflater before calling init(), which needs it; the variants
     * taking an inflater let callers supply their own.
     */
    public AnnouncementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public AnnouncementsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public AnnouncementsView(Context context, AttributeSet attrs, int defStyleAttr, LayoutInflater inflater){
        super(context, attrs, defStyleAttr);
        this.mInflater = inflater;
        init();
    }

    public AnnouncementsView(Context context, AttributeSet attrs, LayoutInflater inflater){
        super(context, attrs);
        this.mInflater = inflater;
        init();
    }

    public AnnouncementsView(Context context, LayoutInflater inflater){
        super(context);
        this.mInflater = inflater;
        init();
    }

    public void init() {
        // With attachToRoot set to true, inflate returns the root, so mView is this view and the
        // layout's children become its children.
        mView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.announcements_view, this, true);
        ((SocialLink) getContext().getApplicationContext()).getComponent().inject(this);

        // Binds the @BindView fields on mView, which is this view, so mViewPager and mIndicator
        // are usable from here on.
        ButterKnife.bind(mView);

        // getDimension returns pixels as a float and the cast truncates, so a value of 24.7 px
        // becomes 24.
        int pagerGap = (int) mView.getContext().getResources().getDimension(com.ixtevo.sociallink.slcore.R.dimen.announcements_pager_gap);
        int pageMargin = (int) mView.getContext().getResources().getDimension(com.ixtevo.sociallink.slcore.R.dimen.announcements_pager_margin);
        // Side padding with clipping turned off lets the neighbouring pages show in the gap on
        // either side of the current one.
        mViewPager.setPadding(pagerGap, 0, pagerGap, 0);
        mViewPager.setClipToPadding(false);
        mViewPager.setPageMargin(pageMargin);
        // Keeps two pages on each side of the current page alive, so nearby cards are not rebuilt
        // while swiping.
        mViewPager.setOffscreenPageLimit(2);
    }

    public void load(List<Announcement> announcements, final AnnouncementClickHandler clickHandler){
        // A null list leaves the current content, adapter and visibility unchanged.
        if(announcements != null){
            this.announcements.clear();
            this.announcements.addAll(announcements);
            mAdapter = new AnnouncementsPagerAdapter(this.announcements, userSessionManager);
            mViewPager.setAdapter(mAdapter);
            mIndicator.setViewPager(mViewPager);
            //reset the pager position before the first page is selected below
            mViewPager.setCurrentItem(-1);

            mView.setVisibility(View.VISIBLE);

            //need to append dummy announcement to end of array
            Announcement announcement = new Announcement();
            // The extra card is flagged as the close card and goes last, after all the real
            // announcements.
            announcement.setCloseAnnouncementCard(true);
            this.announcements.add(announcement);

            mAdapter.setAnnouncementClickHandler(clickHandler);
            // The click handler is set and the adapter is notified after the close card is added,
            // so the pager sees the final list.
            mAdapter.notifyDataSetChanged();

            // The dot count includes the close card: three announcements give four dots, with the
            // first one selected.
            mIndicator.createIndicators(this.announcements.size(),0);

            mViewPager.setCurrentItem(0);
        }
    }

}
