/*
 * Supplies the main screen's tabs to a ViewPager from a fixed array of tab fragments built once in
 * the constructor. A career tab is included only when careers are enabled. getItem and getCount
 * read that array. Each time the pager sets its primary page, the optional listener is told the
 * position.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ixtevo.sociallink.slcore.fragments.CommunityTabFragment;
import com.ixtevo.sociallink.slcore.fragments.MainTabFragment;
import com.ixtevo.sociallink.slcore.fragments.MessageTabFragment;
import com.ixtevo.sociallink.slcore.fragments.MoreTabFragment;
import com.ixtevo.sociallink.slcore.fragments.MyCareerTabFragment;
import com.ixtevo.sociallink.slcore.fragments.MyFeedTabFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Built once; getItem returns these same instances rather than creating new fragments.
     */
    private MainTabFragment[] fragments;
    private PagerAdapterListener pagerAdapterListener;

    public MainPagerAdapter(FragmentManager fragmentManager, boolean careersEnabled) {
        super(fragmentManager);
        fragments = createEnabledFragments(careersEnabled);
    }


    /**
     * The order sets the tab positions: feed, community, optional career, messages, more. With
     * careers off there are four tabs and messages sits at position 2; with careers on there are
     * five and messages moves to 3.
     */
    private MainTabFragment[] createEnabledFragments(boolean careersEnabled) {
        List<MainTabFragment> tabFragments = new ArrayList<>();

        tabFragments.add( new MyFeedTabFragment());
        tabFragments.add(new CommunityTabFragment());
        if (careersEnabled) {
            tabFragments.add(new MyCareerTabFragment());
        }
        tabFragments.add(new MessageTabFragment());
        tabFragments.add(new MoreTabFragment());

        // Also assigns the field; the constructor then assigns the returned array again.
        fragments = tabFragments.toArray(new MainTabFragment[tabFragments.size()]);
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check, so position must be below getCount.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The base call runs first so the fragment is already primary when the listener hears of
        // it.
        super.setPrimaryItem(container, position, object);
        if(pagerAdapterListener != null) {
            pagerAdapterListener.primaryItemUpdated(position);
        }
    }

    /**
     * Receives the position of each page the pager makes primary.
     */
    public interface PagerAdapterListener {
        void primaryItemUpdated(int position);
    }

    public PagerAdapterListener getPagerAdapterListener() {
        return pagerAdapterListener;
    }

    public void setPagerAdapterListener(PagerAdapterListener pagerAdapterListener) {
        this.pagerAdapterListener = pagerAdapterListener;
    }
}
