/*
 * Builds the app's main screen: a tab bar over a swipeable pager of fragments, with a careers tab
 * only when the session holds a positive careers ID. onCreate must build the tabs, then the
 * adapter and its listeners, then attach the first page's header views. Selecting a tab moves the
 * pager, swaps in that fragment's header and sub-header, and recolors every tab icon. Swiping
 * recolors after a short delay. While the activity is resumed, one broadcast receiver keeps the
 * alerts and community badges current. onResume also asks the alert manager for a fresh unread
 * count.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.adapters.MainPagerAdapter;
import com.ixtevo.sociallink.slcore.fragments.CommunityTabFragment;
import com.ixtevo.sociallink.slcore.fragments.MainTabFragment;
import com.ixtevo.sociallink.slcore.fragments.MessageTabFragment;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.GetNotificationsResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.widgets.BadgeView;
import com.ixtevo.sociallink.slcore.widgets.MainViewPager;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

import timber.log.Timber;

/**
 * Hosts the main tab bar and pager. The tabs built in setUpTabs() must line up one-to-one with
 * the pages of MainPagerAdapter, because tab positions are used directly as adapter indexes.
 */
public class MainActivity extends AbstractFeedActivity {

    private LinearLayout headerContainer;
    private LinearLayout subHeaderContainer;
    private TabLayout tabLayout;
    /**
     * Custom tab views for the alerts and community tabs, created in setUpTabs. Each text view
     * shows a count and is hidden whenever the count is zero or less.
     */
    private BadgeView alertBadgeView;
    private BadgeView communityBadgeView;

    /**
     * Built at the end of onCreate, registered with both filters in onResume and unregistered in
     * onPause, so broadcasts are only handled while the activity is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter alertReceivedIntentFilter =
            new IntentFilter("com.ixtevo.sociallink.slcore.ALERT_RECEIVED");

    private IntentFilter pendingConnectionDataUpdatedIntentFilter =
            new IntentFilter("com.ixtevo.sociallink.slcore.PENDING_CONNECTIONS_DATA_INTENT");

    private MainViewPager viewPager;
    private MainPagerAdapter adapter;
    private boolean isCareersEnabled = false;

    /**
     * Re-entry guard for setTabColors. While its loop runs, this is true, so a nested call returns
     * at once without recoloring anything.
     */
    boolean settingColors = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ((SocialLink) getApplication()).getComponent().inject(this);

        //a client with a careers ID has careers enabled
        int careersId = userSessionManager.getCareersId();
        // Only a positive careers ID turns on the careers tab. Zero or a negative value leaves it
        // off. This must be decided before setUpTabs() and setUpViewPager() run, since both
        // depend on it.
        if (careersId > 0) {
            isCareersEnabled = true;
        }

        headerContainer =
                (LinearLayout) findViewById(R.id.header_container);
        subHeaderContainer =
                (LinearLayout) findViewById(R.id.activity_main_sub_header_container);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorHeight(0);

        // Tabs must exist before the adapter is built, because setUpViewPager() ends with
        // setTabColors(0), which walks the tabs.
        setUpTabs();

        setUpViewPager();
        viewPager.setPagingEnabled(true);

        // The first tab is selected as soon as it is added, before the tab-selected listener
        // exists. That listener therefore never runs for page 0, so its headers are attached here
        // instead.
        Fragment fragment = adapter.getItem(0);
        if (fragment instanceof MainTabFragment) {
            attachHeaders(MainActivity.this, (MainTabFragment)fragment, (String)tabLayout.getTabAt(0).getTag());
        }

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.ixtevo.sociallink.slcore.ALERT_RECEIVED".equals(intent.getAction())) {
                    // Falls back to 0 when the extra is absent, which hides the badge if it
                    // reaches setAlertBadgeCount.
                    int notificationBadgeCount = intent.getIntExtra("EXTRA_NOTIFICATION_BADGE_COUNT", 0);

                    Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                    if (fragment instanceof  MessageTabFragment) {
                        // Being the current pager item is not enough. The fragment must actually
                        // be showing for the new alerts to count as seen and be cleared instead of
                        // badged.
                        if (fragment.isVisible()) {
                            //if they are looking at the messages tab, then
                            //refresh the messages tab data and clear out
                            //the notification badge count
                            ((MessageTabFragment) fragment).refreshNotificationData();
                            clearAlertBadge();
                        } else {
                            //they are NOT looking at the messages tab
                            //so set the badge count
                            setAlertBadgeCount(notificationBadgeCount);
                        }
                    } else {
                        //they are NOT looking at the messages tab
                        //so set the badge count
                        setAlertBadgeCount(notificationBadgeCount);
                    }

                    // The alert path checks for null here. The pending-connections branch and
                    // onResume call into their managers without such a check.
                    if (connectionDataManager != null) {
                        connectionDataManager.refreshData();
                    }
                } else if ("com.ixtevo.sociallink.slcore.PENDING_CONNECTIONS_DATA_INTENT".equals(intent.getAction())) {
                    // The community fragment gets the new count only when it is the current page.
                    // The community tab badge below is updated in every case.
                    Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                    if (userSessionManager != null && fragment instanceof CommunityTabFragment) {
                        ((CommunityTabFragment) fragment).updatePendingConnectionsBadge(userSessionManager.getPendingConnectionsCount());
                    }
                    MainActivity.this.updatePendingConnectionIcon();
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception is logged here rather than crashing the pause.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One receiver is registered under two filters, and the single unregisterReceiver call in
        // onPause removes both registrations.
        registerReceiver(broadcastReceiver, alertReceivedIntentFilter);
        registerReceiver(broadcastReceiver, pendingConnectionDataUpdatedIntentFilter);

        connectionDataManager.refreshData();

        updateUnreadAlertIcon();
    }

    /**
     * Asks the fragment for fresh header and sub-header views using the tab's tag as the title. If
     * either view is null, its container is left empty, because both containers are cleared before
     * anything is added.
     */
    private void attachHeaders(Context context, MainTabFragment fragment, String title) {
        if (fragment == null || context == null) {
            //without a fragment and a context there are
            //no headers to attach
            return;
        }
        View header = fragment.getHeader(context, title);
        View subHeader = fragment.getSubHeader(context);

        headerContainer.removeAllViews();
        subHeaderContainer.removeAllViews();

        if (header != null) {
            TextView titleTextView = (TextView) header.findViewById(R.id.title);
            // Applies the client's branding to the header and its title view before the header is
            // shown.
            WidgetUtils.applyBrandingToToolbar(header, titleTextView);
            headerContainer.addView(header);
        }

        if (subHeader != null) {
            subHeaderContainer.addView(subHeader);
        }
    }

    private void setUpViewPager() {
        viewPager = (MainViewPager) findViewById(R.id.pager);

        adapter =
                new MainPagerAdapter(getSupportFragmentManager(), isCareersEnabled);
        viewPager.setAdapter(adapter);

        // Keeps the tab bar in step with swipes. A swipe selects the matching tab, which runs
        // onTabSelected below, so headers and colors update on swipes as well as on taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                closeKeyboard();
                try {
                    // The adapter index is taken straight from the tab position. An out-of-range
                    // position is logged and the rest of the selection work is skipped.
                    viewPager.setCurrentItem(tab.getPosition());
                    Fragment fragment = adapter.getItem(tab.getPosition());
                    if (fragment instanceof MainTabFragment) {
                        attachHeaders(MainActivity.this, (MainTabFragment)fragment, (String)tab.getTag());
                        ((MainTabFragment)fragment).onSelected();
                    }
                    // The alerts tab clears the count on the server as it shows; its badge goes too.
                    if (fragment instanceof MessageTabFragment) {
                        clearAlertBadge();
                    }
                    setTabColors(tab.getPosition());
                } catch (ArrayIndexOutOfBoundsException e) {
                    Timber.e(e);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected passes the tap to the fragment's
            // onReselected, without moving the pager or touching headers or colors.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                try {
                    Fragment fragment = adapter.getItem(tab.getPosition());
                    if (fragment instanceof MainTabFragment) {
                        ((MainTabFragment) fragment).onReselected();
                    }

                } catch (ArrayIndexOutOfBoundsException e) {
                    Timber.e(e);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The position argument is ignored. After 200 ms the tab bar's own selected
                // position is read, so the colors follow whichever tab ended up selected.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int currentTab = tabLayout.getSelectedTabPosition();
                        setTabColors(currentTab);
                    }
                }, 200); //delay of 0.2 seconds
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag or settle animation finishes, the colors are repainted again after
                // 100 ms, using the tab bar's selected position at that moment.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int currentTab = tabLayout.getSelectedTabPosition();
                            setTabColors(currentTab);
                        }
                    }, 100); //delay of 0.1 seconds
                }
            }
        });

        // At startup page 0 is showing, so the first tab starts tinted and all the others start
        // plain.
        setTabColors(0);
    }

    /**
     * Adds the tabs in the order feed, community, optional careers, alerts, more. That gives 5
     * tabs with careers and 4 without, so the alerts tab sits at index 3 or 2. Each tag holds the
     * title later passed to getHeader.
     */
    private void setUpTabs() {
        TabLayout.Tab firstTab = tabLayout.newTab().setIcon(R.drawable.feed).setTag(getUserSessionManager().getClientNameMobile());

        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab().setIcon(R.drawable.community).setTag(getString(R.string.community));
        tabLayout.addTab(secondTab);

        if (isCareersEnabled) {
            TabLayout.Tab thirdTab = tabLayout.newTab().setIcon(R.drawable.career).setTag(getString(R.string.my_career));
            tabLayout.addTab(thirdTab);
        }

        TabLayout.Tab fourthTab = tabLayout.newTab().setIcon(R.drawable.alerts).setTag(getString(R.string.alerts));
        tabLayout.addTab(fourthTab);

        TabLayout.Tab fifthTab = tabLayout.newTab().setIcon(R.drawable.more).setTag(getString(R.string.more));
        tabLayout.addTab(fifthTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //for alerts we are going to use a custom tab view (for the count badge)
        alertBadgeView = new BadgeView(getApplicationContext(), getLayoutInflater());
        // The icon is drawn as the image view's background. The count text stays hidden until
        // setAlertBadgeCount receives a positive number.
        alertBadgeView.getImageView().setBackgroundResource(R.drawable.alerts);
        alertBadgeView.getTextView().setVisibility(View.GONE);
        // The custom view replaces the standard icon view. setTabColors still tints tab.getIcon()
        // as well, so both are kept in step.
        fourthTab.setCustomView(alertBadgeView);

        //for community we are going to use a custom tab view (for the count badge)
        communityBadgeView = new BadgeView(getApplicationContext(), getLayoutInflater());
        communityBadgeView.getImageView().setBackgroundResource(R.drawable.community);
        communityBadgeView.getTextView().setVisibility(View.GONE);
        secondTab.setCustomView(communityBadgeView);
    }

    /**
     * The resource comes from the fragment at that adapter position, so that page must be a
     * MainTabFragment or the cast throws ClassCastException.
     */
    private Drawable getIconForPosition(int position) {
        return getResources().getDrawable(getIconResourceForPosition(position));
    }

    private int getIconResourceForPosition(int position) {
        return ((MainTabFragment)adapter.getItem(position)).getIconDrawableResourceId();
    }

    /**
     * Tints the selected tab's icon with the branding menu color using SRC_IN, and clears the tint
     * on every other tab. Tabs with a BadgeView are handled one way on Lollipop and later and
     * another way on older versions.
     */
    private void setTabColors(int selectedIndex) {
        if (!settingColors) {
            settingColors = true;
            Timber.v("TAB: setTabColors " + selectedIndex);
            int count = tabLayout.getTabCount();
            for(int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                BadgeView badgeView = null;
                if (tab.getCustomView() != null && tab.getCustomView() instanceof BadgeView) {
                    badgeView = (BadgeView) tab.getCustomView();
                }

                if (i == selectedIndex) {

                    if (badgeView != null && badgeView.getImageView() != null) {
                        // On Lollipop and later, a color filter is set on the badge's image view
                        // and on the tab icon. On older versions the background is swapped for a
                        // freshly loaded, tinted drawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            badgeView.getImageView().setColorFilter(getMenuActiveColor(), PorterDuff.Mode.SRC_IN);

                            if (tab.getIcon() != null) {
                                tab.getIcon().setColorFilter(getMenuActiveColor(), PorterDuff.Mode.SRC_IN);
                            }

                        } else {
                            Drawable wrapDrawable = getIconForPosition(i);
                            wrapDrawable.setColorFilter(getMenuActiveColor(), PorterDuff.Mode.SRC_IN);
                            badgeView.getImageView().setBackground(wrapDrawable);
                        }
                    } else {
                        // Reached by tabs without a BadgeView (feed, careers, more), which rely on
                        // the icon set in setUpTabs.
                        tab.getIcon().setColorFilter(getMenuActiveColor(), PorterDuff.Mode.SRC_IN);

                    }

                } else {
                    if (badgeView != null && badgeView.getImageView() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            badgeView.getImageView().clearColorFilter();

                            if (tab.getIcon() != null) {
                                tab.getIcon().clearColorFilter();
                            }

                        } else {
                            if (tab.getIcon() != null) {
                                tab.getIcon().clearColorFilter();
                            }
                            badgeView.getImageView().clearColorFilter();
                            // Resets the background to the fragment's own untinted icon resource,
                            // undoing the tinted drawable set when this tab was last selected.
                            badgeView.getImageView().setBackgroundResource(getIconResourceForPosition(i));
                        }
                    } else {
                        tab.getIcon().clearColorFilter();
                    }
                }
            }
            settingColors = false;
        }

    }

    private void updateUnreadAlertIcon() {
        try {
            // Only the count from the response is used. When the call fails or the response has no
            // item list, the badge keeps its current value. An exception thrown while starting the
            // request is logged.
            getAlertDataManager().getNotifications(Constants.NOTIFICATIONS_PAGE_SIZE, 1, 0, new ResponseHandler() {
                @Override
                public void handleResponse(boolean success, Object response) {
                    handleNotificationsResponse(success, (GetNotificationsResponse) response);
                }

                public void handleNotificationsResponse(boolean success, GetNotificationsResponse notificationsResponse) {
                    if (success && notificationsResponse != null && notificationsResponse.getNotificationItems() != null) {
                        int notificationCount = notificationsResponse.getNotificationCount();
                        setAlertBadgeCount(notificationCount);
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void clearAlertBadge() {
        setAlertBadgeCount(0);
    }

    private void setAlertBadgeCount(int notificationCount) {
        // The response arrives asynchronously and may land after the activity has begun finishing
        // or has been destroyed. In that case the badge is left alone.
        if (!isDestroyed() && !isFinishing()) {
            if (alertBadgeView != null) {

                // For example, a count of 5 shows "5", while 0 or any negative value hides the
                // text.
                if (notificationCount > 0) {
                    alertBadgeView.getTextView().setText(String.valueOf(notificationCount));
                    alertBadgeView.getTextView().setVisibility(View.VISIBLE);
                } else {
                    alertBadgeView.getTextView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads the count from the session manager rather than from the broadcast, so it shows
     * whatever the session last stored.
     */
    private void updatePendingConnectionIcon() {
        int pendingConnectionCount = userSessionManager.getPendingConnectionsCount();

        if (communityBadgeView != null) {

            if (pendingConnectionCount > 0) {
                communityBadgeView.getTextView().setText(String.valueOf(pendingConnectionCount));
                communityBadgeView.getTextView().setVisibility(View.VISIBLE);
            } else {
                communityBadgeView.getTextView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the tint color from the client's branding options on each call. It is used for the
     * selected tab in setTabColors.
     */
    public int getMenuActiveColor() {
        BrandingConfigOptions.BrandingOptionKey key = BrandingConfigOptions.BrandingOptionKey.MenuActiveColor;
        return userSessionManager.getBrandingConfigOptions().getColorOption(key);
    }

    @Override
    public void onBackPressed() {
        // Pops one fragment back-stack entry and stops there. Otherwise Back on a non-first tab
        // jumps to tab 0, and only on tab 0 does it close the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }
}
