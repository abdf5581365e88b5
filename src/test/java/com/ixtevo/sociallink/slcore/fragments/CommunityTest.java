/*
 * Drives the community tab through Robolectric against the shared stub server. It covers
 * suggestions and member search in the tab's list, the pending-request count on both the requests
 * button and the tab badge, and the requests and connections screens reached from the tab.
 * openCommunity loads the data file with one text replaced, signs in and selects the second tab;
 * two empty strings leave the data unchanged. Because replies arrive asynchronously, each test
 * waits on the list's row count and visible text, and the @After step lets late replies land
 * before the next test reloads the server.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.ConnectionsActivity;
import com.ixtevo.sociallink.slcore.activities.ConnectionsRequestActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.widgets.BadgeView;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The community tab, directory search, the requests badge, and the requests and connections screens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private static MembersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    /** Replies still on their way would otherwise reach the next test's set-up. */
    @After
    public void letRepliesArrive() {
        AppDriver.settle(1000);
    }

    /** Loads data.json with a change, signs alice in and opens the community tab. */
    private static MainActivity openCommunity(String from, String to) throws Exception {
        // String.replace with an empty target puts the replacement between every character, so
        // replacing "" with "" returns the text unchanged. A target that is not found also leaves
        // the text unchanged, with no error.
        server.load(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8").replace(from, to));
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        return main;
    }

    private static boolean shows(ListView list, int rows, String text) {
        return list.getCount() == rows && AppDriver.visibleTexts(list).contains(text);
    }

    private static String title(MainActivity main) {
        // The title shows either the suggestions heading or the search echo, depending on the
        // list's mode.
        return ((TextView) main.findViewById(R.id.listview_title)).getText().toString();
    }

    @Test
    public void suggestionsShowUnderAvailableConnectionsRefreshAndARowOpensTheProfile() throws Exception {
        MainActivity main = openCommunity("", "");
        ListView list = (ListView) main.findViewById(R.id.available_connections);
        // The stock data holds two suggested members.
        assertTrue(AppDriver.runUntil(() -> shows(list, 2, "Sam Silva\nShip Engineer\nSam Stone"), AppDriver.TIMEOUT_MS));
        assertEquals("People You May Know", title(main));

        // onRefresh is called directly on the tab fragment found among the activity's fragments,
        // rather than through a pull gesture.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityTabFragment) ((CommunityTabFragment) f).onRefresh();
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.ncommunity_swipe_container);
        // The first wait sees the spinner start, so the second cannot pass on the state from
        // before the refresh.
        assertTrue(AppDriver.runUntil(swipe::isRefreshing, AppDriver.TIMEOUT_MS));
        assertTrue(AppDriver.runUntil(() -> !swipe.isRefreshing() && shows(list, 2, "Sam Stone"), AppDriver.TIMEOUT_MS));

        list.getChildAt(0).performClick();
        Intent profile = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // 105 is the member id behind the first suggested row; 0 is the default when the extra is
        // absent.
        assertEquals(105, profile.getIntExtra("EXTRAS_PROFILE_ID", 0));
    }

    @Test
    public void searchListsMatchingMembersAndClearingReturnsToSuggestions() throws Exception {
        MainActivity main = openCommunity("", "");
        ListView list = (ListView) main.findViewById(R.id.available_connections);
        EditText search = (EditText) main.findViewById(R.id.search_text);
        // Typing alone runs the search.
        search.setText("chen");
        assertTrue(AppDriver.runUntil(() -> shows(list, 1, "Chloe Chen"), AppDriver.TIMEOUT_MS));
        assertEquals("You searched for: chen", title(main));

        // Clearing the text brings back the suggestions and their heading.
        search.setText("");
        assertTrue(AppDriver.runUntil(() -> shows(list, 2, "Sam Silva"), AppDriver.TIMEOUT_MS));
        assertEquals("People You May Know", title(main));
    }

    @Test
    public void pendingRequestsCountOnTheRequestsButtonAndTheTab() throws Exception {
        // Reversing the direction of one stock request makes it a request to the signed-in member.
        // That adds one to the count that the button and the badge show.
        MainActivity main = openCommunity("{\"From\": 101, \"To\": 104, \"Status\": \"Pending\"}",
                "{\"From\": 104, \"To\": 101, \"Status\": \"Pending\"}");
        TextView button = (TextView) main.findViewById(R.id.community_connection_req_badge_view_text);
        TextView tab = ((BadgeView) ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).getCustomView()).getTextView();
        // Both views must be visible and read 2 at the same time, so a hidden badge holding the
        // right text would not pass.
        assertTrue(AppDriver.runUntil(() -> button.isShown() && "2".equals(button.getText().toString())
                && tab.isShown() && "2".equals(tab.getText().toString()), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void acceptAndDenyAnswerTheServerLeaveTheListAndTheBadgeFollows() throws Exception {
        // Here the request is rewritten to come from another member, which gives two incoming
        // requests to answer.
        MainActivity main = openCommunity("{\"From\": 101, \"To\": 104, \"Status\": \"Pending\"}",
                "{\"From\": 105, \"To\": 101, \"Status\": \"Pending\"}");
        main.findViewById(R.id.connection_requests_btn).performClick();
        ConnectionsRequestActivity requests = AppDriver.followTo(ConnectionsRequestActivity.class);
        ListView list = (ListView) requests.findViewById(R.id.connections_request_list);
        assertTrue(AppDriver.runUntil(() -> shows(list, 2, "Chloe Chen\nAccept\nDeny\nSam Silva"), AppDriver.TIMEOUT_MS));

        // Accepting takes the first row away and denying the remaining one empties the list, after
        // which the empty view must show.
        list.getChildAt(0).findViewById(R.id.accept_connection).performClick();
        assertTrue(AppDriver.runUntil(() -> shows(list, 1, "Sam Silva"), AppDriver.TIMEOUT_MS));
        list.getChildAt(0).findViewById(R.id.deny_connection).performClick();
        assertTrue(AppDriver.runUntil(() -> list.getCount() == 0
                && requests.findViewById(R.id.connections_request_empty).isShown(), AppDriver.TIMEOUT_MS));

        TextView button = (TextView) main.findViewById(R.id.community_connection_req_badge_view_text);
        TextView tab = ((BadgeView) ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).getCustomView()).getTextView();
        // With no pending requests left, both the button badge and the tab badge hide.
        assertTrue(AppDriver.runUntil(() -> !button.isShown() && !tab.isShown(), AppDriver.TIMEOUT_MS));

        main.findViewById(R.id.connections_btn).performClick();
        ConnectionsActivity connections = AppDriver.followTo(ConnectionsActivity.class);
        ListView connected = (ListView) connections.findViewById(R.id.connections_list);
        // The accepted member now appears beside the existing connection.
        assertTrue(AppDriver.runUntil(() -> shows(connected, 2, "Ben Baker"), AppDriver.TIMEOUT_MS));
        assertTrue(AppDriver.visibleTexts(connected).contains("Chloe Chen"));
    }

    @Test
    public void connectionsListTheMembersConnectionsAndARowOpensTheProfile() throws Exception {
        MainActivity main = openCommunity("", "");
        main.findViewById(R.id.connections_btn).performClick();
        ConnectionsActivity connections = AppDriver.followTo(ConnectionsActivity.class);
        ListView list = (ListView) connections.findViewById(R.id.connections_list);
        assertTrue(AppDriver.runUntil(() -> shows(list, 1, "Ben Baker\nHarbour Master"), AppDriver.TIMEOUT_MS));
        // The progress indicator must be hidden once the rows have loaded.
        assertFalse(connections.findViewById(R.id.connections_progress).isShown());

        list.getChildAt(0).performClick();
        Intent profile = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // 102 is the member id of the only connection in the stock data.
        assertEquals(102, profile.getIntExtra("EXTRAS_PROFILE_ID", 0));
    }
}
