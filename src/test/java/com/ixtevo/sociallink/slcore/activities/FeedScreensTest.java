/*
 * Tests the screens opened from cards in the feed: the like and share histories, an event's
 * registrants, a group's feed, the suggested connections list and an article's web page. Feed
 * setup, row lookup, link taps and catching the next started intent come from FeedTest's static
 * helpers, and historyShows does the common check for the three history screens. The stub server
 * is started once for the class from the JSON data file.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.fragments.FeedTest;
import com.ixtevo.sociallink.slcore.models.Group;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the feed's cards open: who liked, shared or registered, a group's feed, suggestions, a web page. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {

    /**
     * Every wait in this class uses the driver's shared timeout.
     */
    private static final long WAIT = AppDriver.TIMEOUT_MS;

    @BeforeClass
    public static void startServer() throws Exception {
        MembersServer.shared(new File("stubs/server/data.json"));
    }

    /** Opens the history screen that a tap started, waits for its rows, taps the first and returns the profile id it opens. */
    private static int historyShows(Intent intent, String texts) {
        // Opens the recorded intent by hand, since Robolectric records a started activity without
        // creating it.
        Activity history = AppDriver.open(intent);
        ListView list = (ListView) history.findViewById(R.id.item_history_list);
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() > 0, WAIT));
        // Compares the whole visible text of the screen, the title and then one name per line, so
        // any extra or missing row fails.
        assertEquals(texts, AppDriver.visibleTexts(history.getWindow().getDecorView()));
        // Taps the first row as an item click at position 0 with id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tapped row's profile intent carries the member's id; 0 when the extra is missing.
        return FeedTest.next(ProfileActivity.class).getIntExtra("EXTRAS_PROFILE_ID", 0);
    }

    @Test
    public void likeCountListsWhoLikedAndARowOpensTheProfile() throws Exception {
        FeedTest.load("", "");
        // Acting as a second member, likes post 501 through the service before this member signs
        // in, so the post has exactly one like to list.
        AppDriver.actAs("ben", "harbour2", (service, context, done) -> service.like(context, 501, done));
        MainActivity main = FeedTest.signIn();
        FeedTest.row(main, 501).findViewById(R.id.like_count).performClick();
        Intent likes = FeedTest.next(FeedPostLikesHistoryActivity.class);
        assertEquals(501, likes.getIntExtra("EXTRAS_POST_ID", 0));
        // The likes history lists one member, whose profile id is 102.
        assertEquals(102, historyShows(likes, "Likes\nBen Baker\n"));
    }

    @Test
    public void shareCountListsWhoSharedAndARowOpensTheProfile() throws Exception {
        MainActivity main = FeedTest.openFeed("", "");
        // The share count opens the shares history for the same post, listing one member with
        // profile id 104.
        FeedTest.row(main, 501).findViewById(R.id.share_count_txt).performClick();
        Intent shares = FeedTest.next(FeedPostSharesHistoryActivity.class);
        assertEquals(501, shares.getIntExtra("EXTRAS_POST_ID", 0));
        assertEquals(104, historyShows(shares, "Shares\nDev Dutta\n"));
    }

    @Test
    public void eventLinkListsTheRegistrants() throws Exception {
        MainActivity main = FeedTest.openFeed("", "");
        // tapLink taps the named link inside the row's name text; for the event card it opens the
        // registrants, three members whose first row has profile id 101.
        FeedTest.tapLink((TextView) FeedTest.row(main, 301).findViewById(R.id.profile_name), "Spring Regatta");
        assertEquals(101, historyShows(FeedTest.next(EventRegistrationHistoryActivity.class),
                "Registered\nAlice Archer\nBen Baker\nChloe Chen\n"));
    }

    @Test
    public void groupLinkOpensTheGroupsFeedWithItsHeaderBackArrowAndPostsIntoIt() throws Exception {
        MainActivity main = FeedTest.openFeed("", "");
        FeedTest.tapLink((TextView) FeedTest.row(main, 504).findViewById(R.id.profile_name), "North Chapter");
        GroupFeedActivity group = AppDriver.open(FeedTest.next(GroupFeedActivity.class));
        // The group's feed holds two posts, 504 and 302, and has no header row.
        assertTrue(AppDriver.runUntil(() -> FeedTest.feed(group).getItemCount() == 2, WAIT));
        assertFalse(FeedTest.feed(group).isWithHeader());
        assertTrue(FeedTest.texts(FeedTest.row(group, 504)).contains("Chairs are booked for the meetup."));
        assertNotNull(FeedTest.feed(group).getIndexForItemId(302, false));
        View header = group.findViewById(R.id.group_feed_header_container);
        // Opened from a link, the header shows only the group's name.
        assertEquals("North Chapter\n", FeedTest.texts(header));

        group.findViewById(R.id.new_post_rl).performClick();
        Intent post = FeedTest.next(WallPostActivity.class);
        // A new post started from the group's feed carries the group wrapper, naming group 11.
        assertEquals(11, ((GroupDataWrapper) post.getSerializableExtra("EXTRAS_GROUP_DATA_WRAPPER")).group.groupId);
        header.findViewById(R.id.back_button).performClick();
        assertTrue(group.isFinishing());

        // From the groups list the wrapper names the group and its type; the header keeps both.
        GroupFeedActivity named = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GroupFeedActivity.class)
                .putExtra("EXTRAS_GROUP_DATA_WRAPPER", new GroupDataWrapper(0, "Chapters", new Group(11, "North Chapter"))));
        assertTrue(AppDriver.runUntil(() -> FeedTest.feed(named).getItemCount() == 2, WAIT));
        // With the wrapper's type name set, the header shows it before the group's name, separated
        // by a colon.
        assertEquals("Chapters: North Chapter\n", FeedTest.texts(named.findViewById(R.id.group_feed_header_container)));
    }

    @Test
    public void viewAllListsTheSuggestedMembersToConnectWithAndCancel() throws Exception {
        // The feed data gets one suggested-connections card, id 403, for members 105 and 106,
        // placed at the start of the SponsoredCards array.
        MainActivity main = FeedTest.openFeed("\"SponsoredCards\": [", "\"SponsoredCards\": [{\"Id\": 403, \"PostDate\": \"2025-03-04T06:00:00.0000\","
                + " \"SponsorDataType\": \"SuggestedConnections\", \"HeadlineText\": \"People you may know\", \"Members\": [105, 106]},");
        ViewGroup cards = (ViewGroup) FeedTest.row(main, 403).findViewById(R.id.sponsored_connections_viewpager);
        // FeedTest.child picks the pager's child whose text holds "View all".
        FeedTest.child(cards, "View all").findViewById(R.id.sponsored_connection_item_action_view_all).performClick();
        SponsoredConnectionsActivity all = AppDriver.open(FeedTest.next(SponsoredConnectionsActivity.class));
        ListView list = (ListView) all.findViewById(R.id.sponsored_connections_list);
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() == 2, WAIT));
        // The list shows its title, then each member's name and job line.
        assertEquals("People You May Know\nSam Silva\nShip Engineer\nSam Stone\nYacht Broker\n",
                AppDriver.visibleTexts(all.getWindow().getDecorView()));

        View sam = list.getChildAt(0);
        View sent = sam.findViewById(R.id.sponsored_connection_list_item_connected_btn);
        assertFalse(sent.isShown());
        // The same border button both sends and cancels a request; the "sent" view and the toast
        // change with each tap.
        sam.findViewById(R.id.sponsored_connection_list_item_btn_border).performClick();
        assertTrue(AppDriver.runUntil(() -> "Connection request sent.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertTrue(sent.isShown());
        // Only the row sent to takes the branding's "sent" fill (#1E5AA8); the other keeps "connect"'s white.
        assertEquals(0xFF1E5AA8, ((ColorDrawable) sam.findViewById(R.id.sponsored_connection_list_item_btn_bg).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.sponsored_connection_list_item_btn_bg).getBackground()).getColor());
        sam.findViewById(R.id.sponsored_connection_list_item_btn_border).performClick();
        assertTrue(AppDriver.runUntil(() -> "Connection request canceled.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertFalse(sent.isShown());
        // Tapping the row itself opens that member's profile, 105 for the first row.
        sam.performClick();
        assertEquals(105, FeedTest.next(ProfileActivity.class).getIntExtra("EXTRAS_PROFILE_ID", 0));
    }

    @Test
    public void anArticleOpensItsPageInTheWebViewAndBackCloses() throws Exception {
        MainActivity main = FeedTest.openFeed("", "");
        FeedTest.row(main, 503).findViewById(R.id.article_title_tv).performClick();
        WebViewActivity web = AppDriver.open(FeedTest.next(WebViewActivity.class));
        WebView page = (WebView) web.findViewById(R.id.web_view);
        // The article's page is loaded as given, and the progress bar shows until the page
        // finishes.
        assertEquals("https://harbour-guild.example.org/news/clean-up", shadowOf(page).getLastLoadedUrl());
        assertTrue(web.findViewById(R.id.web_view_progress).isShown());
        // The web engine reports the page loaded: the progress bar goes.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(web.findViewById(R.id.web_view_progress).isShown());
        // Back finishes the web view screen.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
