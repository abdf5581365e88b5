/*
 * Drives the More tab of the signed-in main screen and the screens its rows start, against a stub
 * members server read from data.json. Every test calls openMore, which reloads the server data
 * with an optional text substitution, signs alice in and selects the tab at index 4. The test then
 * clicks rows and polls with AppDriver.runUntil until the visible text matches. Helpers build on
 * each other: openGroups uses openMore and openRow, and waitForList reports the list's actual text
 * when it times out. The server is set up once per class, so each test relies on openMore to
 * replace whatever data the previous test left.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.GroupFeedActivity;
import com.ixtevo.sociallink.slcore.activities.HelpActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.activities.MyGroupsActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.activities.PushNotificationConfigActivity;
import com.ixtevo.sociallink.slcore.activities.QuickLinksActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab and the screens it opens: groups, quick links, push settings and help. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * Shared by every test; its data is swapped by openMore rather than rebuilt per test.
     */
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

    /** Loads data.json with a change, signs alice in and opens the More tab. */
    private static MainActivity openMore(String from, String to) throws Exception {
        // The substitution is a plain String.replace on the raw JSON, so it hits every occurrence
        // of from, and the edited text must still be valid JSON. For example, "\"Groups\": ["
        // becomes "\"Groups\": [" followed by generated entries that each end in a comma, which
        // places them ahead of the existing first group.
        server.load(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8").replace(from, to));
        // After sign-in the tab at index 4, the fifth, is selected; the tests treat it as the More
        // tab.
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        return main;
    }

    private static String texts(Activity activity) {
        // Reads the whole window, including toolbar, search field and spinner, so callers use
        // contains rather than equality.
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /** Opens the screen that a row of the More tab starts. */
    private static <T extends Activity> T openRow(MainActivity main, int row, Class<T> screen) {
        // The click only asks for the screen to start; AppDriver.followTo supplies the screen of
        // the requested class that the caller then drives.
        main.findViewById(row).performClick();
        return AppDriver.followTo(screen);
    }

    private static MyGroupsActivity openGroups() throws Exception {
        MyGroupsActivity groups = openRow(openMore("", ""), R.id.rl_groups, MyGroupsActivity.class);
        // Mentoring Committee is on the My Groups list, so callers start with that tab's first
        // page loaded.
        assertTrue(AppDriver.runUntil(() -> texts(groups).contains("Mentoring Committee"), AppDriver.TIMEOUT_MS));
        return groups;
    }

    private static void availableTab(MyGroupsActivity groups) {
        // Switches tabs by dispatching a bare ACTION_DOWN at (0,0) instead of performClick; no
        // ACTION_UP follows.
        groups.findViewById(R.id.activity_my_groups_all_groups_tab)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Events Committee is only on the Available list in the unchanged data, so seeing it shows
        // the tab's page has arrived.
        assertTrue(AppDriver.runUntil(() -> texts(groups).contains("Events Committee"), AppDriver.TIMEOUT_MS));
    }

    /** The shown row of a list that holds a text. */
    private static View row(ListView list, String text) {
        // getChildCount covers only the row views currently laid out, not every adapter item, so a
        // row scrolled off screen is not found and the error lists what is shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in\n" + AppDriver.visibleTexts(list));
    }

    private static boolean listIs(MyGroupsActivity groups, String rows) {
        // Exact equality, so an extra or missing row or section header makes it false.
        return AppDriver.visibleTexts(groups.findViewById(R.id.activity_my_groups_list)).equals(rows);
    }

    private static void waitForList(MyGroupsActivity groups, String rows) {
        // On timeout the list is compared again with assertEquals, so the failure shows expected
        // and actual text side by side.
        if (!AppDriver.runUntil(() -> listIs(groups, rows), AppDriver.TIMEOUT_MS)) {
            assertEquals(rows, AppDriver.visibleTexts(groups.findViewById(R.id.activity_my_groups_list)));
        }
    }

    @Test
    public void moreTabShowsTheMemberLogoAndVersionAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = openMore("", "");
        // The parent of the profile row is taken as the tab's container, so name, company, rows
        // and version are compared in one string.
        View tab = (View) main.findViewById(R.id.rl_profile).getParent();
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(tab).equals("Alice Archer\nKeel & Co\nMy Groups\nQuick Links\n"
                + "Push Notifications\nHelp\nSign Out\nVersion: 1.0\n"), AppDriver.TIMEOUT_MS));
        // Both images are polled, because a drawable may only be set after the page has first
        // shown its text.
        assertTrue(AppDriver.runUntil(() -> ((ImageView) tab.findViewById(R.id.profile_image)).getDrawable() != null
                && ((ImageView) tab.findViewById(R.id.more_logo_image)).getDrawable() != null, AppDriver.TIMEOUT_MS));

        main.findViewById(R.id.rl_profile).performClick();
        Intent profile = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing profile id fails the check instead of
        // throwing.
        assertEquals(101, profile.getIntExtra("EXTRAS_PROFILE_ID", 0));
        // The two arrays are parallel: index i pairs a row with the screen it must start. Each
        // click is checked against the next started intent, and main is clicked again without
        // following the started screen.
        int[] rows = {R.id.rl_groups, R.id.rl_quick_links, R.id.rl_push_notifications, R.id.rl_help};
        Class<?>[] screens = {MyGroupsActivity.class, QuickLinksActivity.class, PushNotificationConfigActivity.class, HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS).getComponent().getClassName());
        }
    }

    @Test
    public void quickLinksRowStaysHiddenWithoutQuickLinks() throws Exception {
        // Renames the original array to NoQuickLinks and adds an empty QuickLinks array before it.
        // The JSON stays valid, and the expected text below drops the Quick Links row.
        MainActivity main = openMore("\"QuickLinks\": [", "\"QuickLinks\": [], \"NoQuickLinks\": [");
        View tab = (View) main.findViewById(R.id.rl_profile).getParent();
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(tab).equals("Alice Archer\nKeel & Co\nMy Groups\n"
                + "Push Notifications\nHelp\nSign Out\nVersion: 1.0\n"), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void groupsTabsListTheirGroupsBySectionWithTypeFilterSearchAndEmptyText() throws Exception {
        MyGroupsActivity groups = openGroups();
        // Section headers show as their own lines in the list text, followed by each group and any
        // status or button text in its row.
        waitForList(groups, "Chapters\nNorth Chapter\nCommittees\nMentoring Committee\nPending\n");
        // The search hint and spinner sit outside the list, so they are checked on the whole
        // window.
        assertTrue(texts(groups).contains("Search my groups\nAll Group Types\n"));

        availableTab(groups);
        waitForList(groups, "Chapters\nSouth Chapter\nJoin\nCommittees\nEvents Committee\nRequest\n");
        // The Available tab has its own spinner. Position 2 leaves only the Committees section,
        // and position 0 restores both sections.
        Spinner types = (Spinner) groups.findViewById(R.id.activity_my_groups_types_spinner_available);
        assertEquals("All Group Types", types.getItemAtPosition(0).toString());
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // one selection event, as on a device
        try {
            types.setSelection(2);
            waitForList(groups, "Committees\nEvents Committee\nRequest\n");
            types.setSelection(0);
        } finally {
            // Cleared in finally so a failure does not leave real spinner selection on for later
            // tests.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        waitForList(groups, "Chapters\nSouth Chapter\nJoin\nCommittees\nEvents Committee\nRequest\n");

        EditText search = (EditText) groups.findViewById(R.id.search_text);
        // The hint changes with the tab: "Search my groups" on My Groups, "Search all groups" on
        // Available.
        assertEquals("Search all groups", search.getHint().toString());
        // The lower-case query still yields South Chapter.
        search.setText("south");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key: no key event
        waitForList(groups, "Chapters\nSouth Chapter\nJoin\n");
        search.setText("harpoon");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.runUntil(() -> texts(groups).contains("There are no groups available to join."), AppDriver.TIMEOUT_MS));
        // Alice has joined groups, so the empty text after switching back shows that the harpoon
        // search still filters the My Groups tab.
        groups.findViewById(R.id.activity_my_groups_my_groups_tab)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(AppDriver.runUntil(() -> texts(groups).contains("You have not joined any groups yet."), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void aTabSwitchedBackBeforeItsPageArrivesShowsOnlyTheCurrentTab() throws Exception {
        MyGroupsActivity groups = openGroups();
        waitForList(groups, "Chapters\nNorth Chapter\nCommittees\nMentoring Committee\nPending\n");
        // Switches to Available and straight back before that tab's page can arrive.
        groups.findViewById(R.id.activity_my_groups_all_groups_tab)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        groups.findViewById(R.id.activity_my_groups_my_groups_tab)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Waits long enough for the Available reply to come in. The list must still be My Groups,
        // so a late reply for a tab that was left must not replace the current list.
        AppDriver.settle(2000);
        assertEquals("Chapters\nNorth Chapter\nCommittees\nMentoring Committee\nPending\n",
                AppDriver.visibleTexts(groups.findViewById(R.id.activity_my_groups_list)));
    }

    @Test
    public void theNextPageOfGroupsLoadsOnScrolling() throws Exception {
        StringBuilder more = new StringBuilder();
        // Thirty generated groups, ids 100 to 129, named Crew 0 to Crew 29, each with member 101.
        for (int i = 0; i < 30; i++) more.append("{\"Id\": ").append(100 + i).append(", \"GroupTypeId\": 1, \"Name\": \"Crew ").append(i).append("\", \"Members\": [101]},");
        MyGroupsActivity groups = openRow(openMore("\"Groups\": [", "\"Groups\": [" + more), R.id.rl_groups, MyGroupsActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.activity_my_groups_list);
        // 26 counts one section header plus a first page of 25 groups.
        assertTrue(AppDriver.runUntil(() -> list.getCount() == 26, AppDriver.TIMEOUT_MS)); // a header and the first 25
        // Selecting position 25, the last loaded item, scrolls to the end and asks for the next
        // page.
        list.setSelection(25);
        // The 32 groups are the 30 Crew groups plus North Chapter and Mentoring Committee.
        assertTrue(AppDriver.runUntil(() -> list.getCount() == 34, AppDriver.TIMEOUT_MS)); // 32 groups under 2 headers
    }

    /** Taps a group's button on the Available tab and confirms; returns the dialog's title and message. */
    private static String joinAfterConfirming(MyGroupsActivity groups, String group) {
        availableTab(groups);
        // Join and Request share one button id; the row must be on screen for row to find it.
        row((ListView) groups.findViewById(R.id.activity_my_groups_list), group).findViewById(R.id.groups_list_join_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and message joined by a newline, the form the callers compare against.
        String asked = shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage();
        // Confirms with the positive button; the request only goes out after this.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return asked;
    }

    @Test
    public void joinAsksThenJoinsAndTheGroupLeavesTheAvailableTab() throws Exception {
        MyGroupsActivity groups = openGroups();
        assertEquals("Join Group\nWould you like to join this group?", joinAfterConfirming(groups, "South Chapter"));
        // Toast and list must match in the same poll. The Chapters header stays even though its
        // only group has left the tab.
        assertTrue(AppDriver.runUntil(() -> "You have joined the group.".equals(ShadowToast.getTextOfLatestToast())
                && listIs(groups, "Chapters\nCommittees\nEvents Committee\nRequest\n"), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void requestAsksThenSendsTheRequestAndTheGroupLeavesTheAvailableTab() throws Exception {
        MyGroupsActivity groups = openGroups();
        assertEquals("Request to Join\nOnly approved members can view this group. Would you like to request membership?",
                joinAfterConfirming(groups, "Events Committee"));
        // The Committees header likewise stays after Events Committee leaves.
        assertTrue(AppDriver.runUntil(() -> "Your request to join the group has been sent.".equals(ShadowToast.getTextOfLatestToast())
                && listIs(groups, "Chapters\nSouth Chapter\nJoin\nCommittees\n"), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void aJoinedGroupOpensItsFeed() throws Exception {
        MyGroupsActivity groups = openGroups();
        // Tapping the row itself, not its button, opens the group.
        row((ListView) groups.findViewById(R.id.activity_my_groups_list), "North Chapter").performClick();
        Intent feed = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(GroupFeedActivity.class.getName(), feed.getComponent().getClassName());
        // 11 is the id that data.json gives North Chapter; the group travels as a serializable
        // wrapper.
        assertEquals(11, ((GroupDataWrapper) feed.getSerializableExtra("EXTRAS_GROUP_DATA_WRAPPER")).group.groupId);
    }

    @Test
    public void quickLinksInTheirOrderOpenTheWebViewAndUpCloses() throws Exception {
        QuickLinksActivity links = openRow(openMore("", ""), R.id.rl_quick_links, QuickLinksActivity.class);
        ListView list = (ListView) links.findViewById(R.id.quick_links_list);
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(list).equals("Renew membership\nMember handbook\nContact the office\n"),
                AppDriver.TIMEOUT_MS));
        // Child 1 is the second link, Member handbook.
        list.getChildAt(1).performClick();
        Intent web = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals("https://harbour-guild.example.org/handbook", web.getStringExtra(WebViewActivity.EXTRAS_URL));
        // android.R.id.home is the toolbar's Up item; pressing it finishes the screen.
        shadowOf(links).clickMenuItem(android.R.id.home);
        assertTrue(links.isFinishing());
    }

    @Test
    public void aPushSettingToggleIsSavedAndReloadedAndUpCloses() throws Exception {
        MainActivity main = openMore("", "");
        PushNotificationConfigActivity push = openRow(main, R.id.rl_push_notifications, PushNotificationConfigActivity.class);
        ListView list = (ListView) push.findViewById(R.id.notification_config_list_view);
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(list).equals("Connection requests\nLikes and comments\nJob alerts\n"),
                AppDriver.TIMEOUT_MS));
        // Row 2 is Job alerts, which starts unchecked.
        Switch jobAlerts = (Switch) list.getChildAt(2).findViewById(R.id.notification_config_item_switch);
        assertFalse(jobAlerts.isChecked());
        jobAlerts.performClick();
        // The toggle reloads the list. This is detected when child 2 is no longer the row that
        // held the clicked switch.
        assertTrue(AppDriver.runUntil(() -> list.getChildAt(2) != jobAlerts.getParent(), AppDriver.TIMEOUT_MS)); // reloaded
        shadowOf(push).clickMenuItem(android.R.id.home);
        assertTrue(push.isFinishing());

        // A new screen reads the settings again, so the checked state here comes from what was
        // saved.
        PushNotificationConfigActivity again = openRow(main, R.id.rl_push_notifications, PushNotificationConfigActivity.class);
        ListView reloaded = (ListView) again.findViewById(R.id.notification_config_list_view);
        assertTrue(AppDriver.runUntil(() -> reloaded.getChildCount() == 3, AppDriver.TIMEOUT_MS));
        assertTrue(((Switch) reloaded.getChildAt(2).findViewById(R.id.notification_config_item_switch)).isChecked());
        // The first setting is still on, so saving one toggle did not reset the others.
        assertTrue(((Switch) reloaded.getChildAt(0).findViewById(R.id.notification_config_item_switch)).isChecked());
    }

    @Test
    public void helpShowsTheAppsHelpAndUpCloses() throws Exception {
        HelpActivity help = openRow(openMore("", ""), R.id.rl_help, HelpActivity.class);
        // The window text starts with the toolbar title and then the first help entry.
        assertTrue(texts(help).startsWith("Help\nFeed: read and write posts for your network."));
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }
}
