/*
 * Tests the alerts tab as ben sees it, against a stub members server. load rebuilds the server's
 * data from data.json with a given number of news alerts addressed to ben, and othersAct makes
 * other members act through AppDriver.actAs so the server holds three more alerts from them. Each
 * test then signs ben in and reads the tab's badge, the list rows' texts, bold spans and unread
 * colour, or the activities that tapping a row starts. showAlerts selects the tab and waits until
 * the list has rows and the fragment has stopped loading, because a short list asks for the next
 * page at once and a refresh asked for meanwhile is skipped.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.CommentsActivity;
import com.ixtevo.sociallink.slcore.activities.GalleryActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.models.WallComment;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The alerts tab: others' actions on ben's photo, post and profile, and the guild's news, as ben sees them. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    private static final String NEWS = "Regatta entries are open.";
    /**
     * The page each news alert opens in WebViewActivity.
     */
    private static final String NEWS_URL = "https://harbour-guild.example.org/regatta";
    private static MembersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts with a single news alert unless it calls load again.
        load(1);
    }

    /** data.json with this many news alerts for ben (no member behind them, a web page to open), oldest last. */
    private static void load(int news) throws Exception {
        // Parses data.json with Gson so the Notifications array can be swapped for the generated
        // news before the server gets the data.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8")).getAsJsonObject();
        JsonArray notices = new JsonArray();
        for (int i = 0; i < news; i++) {
            JsonObject n = new JsonObject();
            // Ids from 900 up, one per news alert.
            n.addProperty("Id", 900 + i);
            // 102 is the member the connection request in othersAct is sent to, so these alerts
            // reach the same member as the others' actions.
            n.addProperty("MemberID", 102);
            // Only the first alert carries NEWS; the rest read "News 1", "News 2" and so on.
            n.addProperty("Text", i == 0 ? NEWS : "News " + i);
            n.addProperty("NavigateUrl", NEWS_URL);
            // Times count down a minute per index from 23:59, so index 0 is newest; for example i
            // = 61 gives hour 23 - 1 = 22 and minute 59 - 1 = 58, that is 22:58.
            n.addProperty("DateCreated", String.format("2025-03-04T%02d:%02d:00.0000", 23 - i / 60, 59 - i % 60));
            notices.add(n);
        }
        // Replaces any Notifications array already in the file.
        data.add("Notifications", notices);
        server.load(data.toString());
    }

    /** Alice likes ben's pontoon photo and comments on his meetup post; Chloe asks to connect. */
    private static void othersAct() {
        // Alice's like and comment both act on ben's content; Chloe acts after her, so Chloe's
        // request is the newest alert.
        AppDriver.actAs("alice", "harbour1",
                (s, c, done) -> s.likePhoto(c, 5021, done),
                (s, c, done) -> s.postComment(c, 504, new WallComment("I'll bring the urn."), done));
        AppDriver.actAs("chloe", "harbour3", (s, c, done) -> s.sendConnectionRequestToMember(c, 102, done));
    }

    /** The alerts tab's badge as shown ("" when hidden). */
    private static String badge(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        // The alerts tab is second from the end of the tab bar.
        TextView badge = (TextView) tabs.getTabAt(tabs.getTabCount() - 2).getCustomView().findViewById(R.id.badge_view_text);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static MessageTabFragment alertsTab(MainActivity main) {
        // Looks the fragment up by type; a missing tab fails the test with an AssertionError.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof MessageTabFragment) return (MessageTabFragment) f;
        throw new AssertionError("no alerts tab");
    }

    /**
     * Taps the alerts tab and waits for its list to show rows and for the tab to be idle: a short
     * list at once asks for the next page, and a refresh asked for meanwhile is skipped.
     */
    private static ListView showAlerts(MainActivity main, int rows) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        tabs.getTabAt(tabs.getTabCount() - 2).select();
        ListView list = (ListView) main.findViewById(R.id.notification_list_view);
        assertTrue(AppDriver.runUntil(() -> list.isShown() && list.getAdapter().getCount() >= rows && list.getChildCount() > 0
                && !alertsTab(main).isLoading, AppDriver.TIMEOUT_MS));
        return list;
    }

    private static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the rows laid out as children, not every item in the adapter.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.notification_item_message_textView)).getText().toString());
        }
        return texts;
    }

    private static boolean unread(View row) {
        // A row counts as unread when the background colour of its container's parent equals the
        // unread colour resource.
        int colour = ((ColorDrawable) ((View) row.findViewById(R.id.notification_item_container).getParent()).getBackground()).getColor();
        return colour == row.getResources().getColor(R.color.notification_item_unread);
    }

    @Test
    public void alertsShowNewestFirstWithTheMemberInBold() {
        othersAct();
        MainActivity main = AppDriver.signIn("ben", "harbour2", false);
        // Four alerts in all: three from othersAct and the one news alert that load adds.
        assertTrue(AppDriver.runUntil(() -> badge(main).equals("4"), AppDriver.TIMEOUT_MS));

        ListView list = showAlerts(main, 4);
        assertEquals(Arrays.asList("Chloe Chen wants to connect with you.", "Alice Archer commented on your post.",
                "Alice Archer liked your photo.", NEWS), rowTexts(list));
        Spanned first = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.notification_item_message_textView)).getText();
        // The first bold span in the message covers the member's name.
        StyleSpan bold = first.getSpans(0, first.length(), StyleSpan.class)[0];
        assertEquals("Chloe Chen", first.subSequence(first.getSpanStart(bold), first.getSpanEnd(bold)).toString());
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.notification_item_datetime_textView)).getText().toString().isEmpty());
        assertTrue(unread(list.getChildAt(0)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingRefreshes() throws Exception {
        // Thirty news alerts; the first page shows 25 of them.
        load(30);
        MainActivity main = AppDriver.signIn("ben", "harbour2", false);
        ListView list = showAlerts(main, 25);
        assertEquals(25, list.getAdapter().getCount());

        // Selecting the last loaded row triggers the next page, bringing the count to 30.
        list.setSelection(24);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() == 30, AppDriver.TIMEOUT_MS));

        AppDriver.actAs("chloe", "harbour3", (s, c, done) -> s.sendConnectionRequestToMember(c, 102, done));
        // The refresh must add Chloe's new alert, scroll the list back to the top and put that
        // alert first, giving 31 rows.
        alertsTab(main).onRefresh(); // as the list's pull-down calls it
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() == 31 && list.getFirstVisiblePosition() == 0
                && rowTexts(list).get(0).equals("Chloe Chen wants to connect with you."), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void alertsStillLoadAfterTheUserLeftTheTabBeforeItsListCame() {
        MainActivity main = AppDriver.signIn("ben", "harbour2", false);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        tabs.getTabAt(tabs.getTabCount() - 2).select();
        tabs.getTabAt(0).select(); // the list is still on its way
        // Lets the list's response arrive while another tab is shown; showAlerts then expects it
        // to have been kept.
        AppDriver.settle(1000);
        assertEquals(Arrays.asList(NEWS), rowTexts(showAlerts(main, 1)));
    }

    @Test
    public void tappingAnAlertMarksItReadAndOpensThePhotoThePostTheMemberOrThePage() {
        othersAct();
        MainActivity main = AppDriver.signIn("ben", "harbour2", false);
        ListView list = showAlerts(main, 4);

        // Chloe's request opens her profile, member 103.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(103, profile.getIntExtra("EXTRAS_PROFILE_ID", 0));

        // Alice's comment opens the comments for post 504.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent comments = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(504, comments.getIntExtra("EXTRAS_POST_ID", 0));

        // The news alert opens its page in WebViewActivity with NEWS_URL.
        list.performItemClick(list.getChildAt(3), 3, 0);
        Intent page = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(NEWS_URL, page.getStringExtra(WebViewActivity.EXTRAS_URL));

        // The photo alert is tapped last; the gallery shows the liked photo with its caption, like
        // count and comment count.
        list.performItemClick(list.getChildAt(2), 2, 0);
        GalleryActivity gallery = AppDriver.followTo(GalleryActivity.class);
        assertEquals(Arrays.asList(server.getBaseUrl() + "/images/photos/pontoon-1.png"),
                gallery.getIntent().getStringArrayListExtra(GalleryActivity.URLS_EXTRA_KEY));
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(gallery.getWindow().getDecorView())
                .contains("New pontoons are in at the east basin.\n1\n1 Comment"), AppDriver.TIMEOUT_MS));
        PhotoView photo = (PhotoView) ((ViewGroup) gallery.findViewById(R.id.gallery_activity_view_pager)).getChildAt(0);
        assertTrue(AppDriver.runUntil(() -> photo.getDrawable() != null, AppDriver.TIMEOUT_MS));

        // The rows show read at once, and the server keeps them read: a reload shows the same.
        assertFalse(unread(list.getChildAt(0)));
        // Reloads from the server and waits, so the read state below is the server's rather than
        // only the rows' local state.
        alertsTab(main).refreshNotificationData();
        AppDriver.settle(1000);
        for (int i = 0; i < 4; i++) assertFalse(unread(list.getChildAt(i)));
    }

    @Test
    public void showingTheTabClearsTheCountAndAnAlertRefreshesItOrSetsTheBadge() {
        othersAct();
        MainActivity main = AppDriver.signIn("ben", "harbour2", false);
        assertTrue(AppDriver.runUntil(() -> badge(main).equals("4"), AppDriver.TIMEOUT_MS));
        ListView list = showAlerts(main, 4);
        // Showing the tab hides the badge.
        assertEquals("", badge(main));

        AppDriver.actAs("alice", "harbour1", (s, c, done) -> s.likePhoto(c, 5022, done));
        // While the tab is shown, an alert broadcast reloads the list to five rows instead of
        // showing the badge.
        main.sendBroadcast(new Intent("com.ixtevo.sociallink.slcore.ALERT_RECEIVED").putExtra("EXTRA_NOTIFICATION_BADGE_COUNT", 1));
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() == 5, AppDriver.TIMEOUT_MS));
        assertEquals("", badge(main));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        tabs.getTabAt(0).select();
        AppDriver.settle(300);
        // With another tab selected, the broadcast's count is put on the badge as is.
        main.sendBroadcast(new Intent("com.ixtevo.sociallink.slcore.ALERT_RECEIVED").putExtra("EXTRA_NOTIFICATION_BADGE_COUNT", 2));
        assertTrue(AppDriver.runUntil(() -> badge(main).equals("2"), AppDriver.TIMEOUT_MS));

        // Back on the main screen the server's count shows: only the alert that came after the tab showed.
        AppDriver.backTo(main, null);
        // The server counts only the like that came after the tab was shown, so the badge reads 1.
        assertTrue(AppDriver.runUntil(() -> badge(main).equals("1"), AppDriver.TIMEOUT_MS));
    }
}
