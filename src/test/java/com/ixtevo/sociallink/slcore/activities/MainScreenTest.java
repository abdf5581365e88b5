/*
 * Drives MainActivity under Robolectric, each test getting its screen from FeedTest.openFeed while
 * the MembersServer, started once for the class, answers. The tabs helper finds the tab row,
 * headers selects every tab in turn and joins what each puts in the header container, and badge
 * reads one tab's BadgeView count. Tests compare these strings, the pager's fragments, the
 * selected position and isFinishing after selecting tabs, pressing Back, acting as another member
 * or sending an alert broadcast.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.fragments.FeedTest;
import com.ixtevo.sociallink.slcore.widgets.BadgeView;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its tabs with their headers, the badges, and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Called once for the class, before any test opens the feed.
        MembersServer.shared(new File("stubs/server/data.json"));
    }

    private static TabLayout tabs(MainActivity main) {
        return (TabLayout) main.findViewById(R.id.tab_layout);
    }

    /** The header each tab puts up, in tab order. */
    private static String headers(MainActivity main) {
        // Each visible text comes back as its own line ending in a newline, and the newline
        // becomes a space before the '|'. A header of "Harbour Guild\n" becomes "Harbour Guild |",
        // so every expected entry has a space before its bar. Selecting the tabs leaves the last
        // one selected.
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < tabs(main).getTabCount(); i++) {
            tabs(main).getTabAt(i).select();
            headers.append(AppDriver.visibleTexts(main.findViewById(R.id.header_container)).replace('\n', ' ')).append('|');
        }
        return headers.toString();
    }

    private static String badge(MainActivity main, int tab) {
        TextView count = ((BadgeView) tabs(main).getTabAt(tab).getCustomView()).getTextView();
        // A hidden count gives "", so a test can tell no badge apart from a badge showing 0.
        return count.isShown() ? count.getText().toString() : "";
    }

    @Test
    public void tabsCarryTheirHeadersWithTheCareerTabForACareersId() throws Exception {
        MainActivity main = FeedTest.openFeed("", "");
        // Five entries, one per tab in tab order; the third, Jobs with its Alerts and Saved lines,
        // is the career tab the test name refers to.
        assertEquals("Harbour Guild |Community |Jobs Alerts Saved |Alerts |More |", headers(main));
    }

    @Test
    public void theTabShownIsTheOneMarkedVisible() throws Exception {
        MainActivity main = FeedTest.openFeed("", "");
        tabs(main).getTabAt(1).select();
        // Gives the tab switch 300 ms before the fragments' visibility flags are read.
        AppDriver.settle(300);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        // The selected page's fragment must have both its user-visible hint and its menu visible,
        // and the first page's fragment must have lost its hint.
        assertTrue(pages.getItem(1).getUserVisibleHint() && pages.getItem(1).isMenuVisible());
        assertFalse(pages.getItem(0).getUserVisibleHint());
    }

    @Test
    public void noCareersIdLeavesTheCareerTabOut() throws Exception {
        // openFeed is given the texts CareersID 17 and CareersID 0. The expected headers then lack
        // the Jobs entry and list four tabs instead of five.
        MainActivity main = FeedTest.openFeed("\"CareersID\": 17", "\"CareersID\": 0");
        assertEquals("Harbour Guild |Community |Alerts |More |", headers(main));
    }

    @Test
    public void backOnAnotherTabReturnsToTheFeedAndOnTheFeedCloses() throws Exception {
        MainActivity main = FeedTest.openFeed("", "");
        // Index 3 is the Alerts tab in the five-tab order checked above.
        tabs(main).getTabAt(3).select();
        main.onBackPressed();
        AppDriver.settle(300);
        // The first Back only switches to the first tab, which is checked by position and by
        // header, and the activity stays open. Only a Back pressed while on that tab finishes it.
        assertEquals(0, tabs(main).getSelectedTabPosition());
        assertEquals("Harbour Guild\n", AppDriver.visibleTexts(main.findViewById(R.id.header_container)));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithAFragmentOnTheBackStackOnlyPopsIt() throws Exception {
        MainActivity main = FeedTest.openFeed("", "");
        main.getSupportFragmentManager().beginTransaction().add(new Fragment(), "pushed").addToBackStack(null).commit();
        // commit is asynchronous. Running the pending transactions now puts the entry on the back
        // stack before Back is pressed; otherwise Back on the first tab would finish the activity.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        AppDriver.settle(300);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void badgesCountRequestsAndUnreadAlertsOnResumeAndOnAnAlert() throws Exception {
        // Tab 1's badge counts connection requests and tab 3's counts unread alerts. With this
        // data the first starts at 1 and the alert badge is hidden.
        MainActivity main = FeedTest.openFeed("{\"From\": 101, \"To\": 104, \"Status\": \"Pending\"}", "{\"From\": 105, \"To\": 106, \"Status\": \"Approved\"}");
        assertTrue(AppDriver.runUntil(() -> "1".equals(badge(main, 1)), AppDriver.TIMEOUT_MS));
        assertEquals("", badge(main, 3));

        // Another member sends a request to member 101 through the service. backTo then brings the
        // main screen back, and it must recount to 2 requests and 1 unread alert.
        AppDriver.actAs("dev", "harbour4", (service, context, done) -> service.sendConnectionRequestToMember(context, 101, done));
        AppDriver.backTo(main, null);
        assertTrue(AppDriver.runUntil(() -> "2".equals(badge(main, 1)) && "1".equals(badge(main, 3)), AppDriver.TIMEOUT_MS));

        AppDriver.actAs("dev", "harbour4", (service, context, done) -> service.denyOrCancelConnectionRequest(context, 101, done));
        // There is no backTo this time, so the broadcast alone must refresh both badges: the
        // cancelled request drops tab 1 back to 1, and the alert badge takes the extra's count, 3.
        main.sendBroadcast(new Intent("com.ixtevo.sociallink.slcore.ALERT_RECEIVED").putExtra("EXTRA_NOTIFICATION_BADGE_COUNT", 3));
        assertTrue(AppDriver.runUntil(() -> "1".equals(badge(main, 1)) && "3".equals(badge(main, 3)), AppDriver.TIMEOUT_MS));
    }
}
