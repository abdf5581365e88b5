/*
 * Drives the feed tab through Robolectric against the shared stub server, checking paging, the
 * announcements header, each card type and the actions on a card: links, share, like, delete and
 * connect. The helpers load or change the server's data, sign in and wait for the first page. They
 * also find a card by post id through the adapter and scroll it into view so that its row exists.
 * Others read visible texts and spans, tap clickable spans, pull to refresh through the swipe
 * layout's private listener and capture started screens, skipping a hint screen. load replaces the
 * data before sign-in, while change swaps data under a signed-in session so that a later pull sees
 * it.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.EventRegistrationHistoryActivity;
import com.ixtevo.sociallink.slcore.activities.GroupFeedActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.activities.ShareActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.adapters.FeedAdapter;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.slcore.models.feed.FeedResponse;
import com.ixtevo.sociallink.slcore.widgets.FeedPostItemView;
import com.ixtevo.sociallink.stubs.server.MembersServer;
import com.talralio.sdk.demo.DemoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed tab: its pages, announcements, cards and the actions on a card. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static final File DATA = new File("stubs/server/data.json");
    /**
     * Every wait in the class uses the driver's common timeout.
     */
    private static final long WAIT = AppDriver.TIMEOUT_MS;
    private static MembersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(DATA);
    }

    /** Gives the server data.json with one text replaced. */
    public static void load(String from, String to) throws Exception {
        // The shared server is fetched again here, so load still works when it is called before
        // startServer has run.
        server = MembersServer.shared(DATA);
        server.load(new String(Files.readAllBytes(DATA.toPath()), "UTF-8").replace(from, to));
    }

    /** Changes the server's data under a signed-in member: data.json with one text replaced. */
    public static void change(String from, String to) throws Exception {
        // Unlike load, this does not fetch the server, so startServer or load must have run first.
        // Use change for data swapped under a signed-in member, since load makes the server forget
        // the session, as the career alerts test relies on.
        server.change(new String(Files.readAllBytes(DATA.toPath()), "UTF-8").replace(from, to));
    }

    /** Signs alice in and waits for the feed's first page. */
    public static MainActivity signIn() {
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        // An item count above one is taken to mean the first page has arrived.
        assertTrue(AppDriver.runUntil(() -> feed(main).getItemCount() > 1, WAIT));
        // Screens recorded during sign-in are cleared, so next returns only what a test's own taps
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    public static MainActivity openFeed(String from, String to) throws Exception {
        load(from, to);
        return signIn();
    }

    public static FeedAdapter feed(Activity screen) {
        return (FeedAdapter) ((RecyclerView) screen.findViewById(R.id.fragment_my_feed_recycler_view)).getAdapter();
    }

    /** Scrolls the feed to the row at this adapter position and returns its view. */
    public static View rowAt(Activity screen, int position) {
        LinearLayoutManager rows = (LinearLayoutManager) ((RecyclerView) screen.findViewById(R.id.fragment_my_feed_recycler_view)).getLayoutManager();
        // Scrolls again while the feed itself jumps back to the top after a refresh.
        assertTrue(AppDriver.runUntil(() -> {
            // Only a row that is laid out has a view. Until then each poll asks for a scroll that
            // puts the position at the top edge, then tries again.
            if (rows.findViewByPosition(position) != null) return true;
            rows.scrollToPositionWithOffset(position, 0);
            return false;
        }, WAIT));
        return rows.findViewByPosition(position);
    }

    public static FeedPostItemView row(Activity screen, int postId) {
        Integer position = feed(screen).getIndexForItemId(postId, true);
        // getIndexForItemId gives null when no card carries the post id, and the failure message
        // names the id.
        assertNotNull("no card for " + postId, position);
        return (FeedPostItemView) rowAt(screen, position);
    }

    public static String texts(View view) {
        return AppDriver.visibleTexts(view);
    }

    /** The child of a pager or list that shows this text. */
    public static View child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // The first child whose texts contain the words is returned, so the words must be
            // unique among the children.
            if (texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The next screen the app starts (past the feedback kit's hint). */
    public static Intent next() {
        Intent intent = AppDriver.nextStartedActivity(WAIT);
        // A hint screen from the feedback kit is skipped once only; a second one in a row would be
        // returned.
        if (intent != null && DemoActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = AppDriver.nextStartedActivity(WAIT);
        }
        assertNotNull("no screen was started", intent);
        return intent;
    }

    public static Intent next(Class<? extends Activity> expected) {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the link over these words of a headline. */
    public static void tapLink(TextView headline, String words) {
        Spanned text = (Spanned) headline.getText();
        // The span must start exactly at the first occurrence of the words. A link that starts
        // elsewhere, or words not found (index -1), ends in the assertion error.
        int start = text.toString().indexOf(words);
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.getSpanStart(span) == start) {
                span.onClick(headline);
                return;
            }
        }
        throw new AssertionError("no link over " + words);
    }

    /** The bold parts of a text, one a line. */
    private static String bold(Spanned text) {
        StringBuilder bold = new StringBuilder();
        // Every StyleSpan counts whatever style it sets, so italic spans would also appear in the
        // result.
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            bold.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append('\n');
        }
        return bold.toString();
    }

    /** The user pulls the feed down. */
    public static void pull(Activity screen) throws Exception {
        // The listener field is private, so it is read by reflection under the name mListener.
        // This calls onRefresh without any gesture, and it stops working if the field is renamed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.fragment_my_feed_swipe_refresh_layout))).onRefresh();
    }

    public static View popup() {
        // This reads the most recent popup window, so call it right after the tap that opens the
        // popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The like count a card shows, "" when none. */
    private static String likes(MainActivity main, int postId) {
        TextView count = (TextView) row(main, postId).findViewById(R.id.like_count_txt);
        // A hidden count reads as the empty string, which is how these tests express zero likes.
        return count.isShown() ? count.getText().toString() : "";
    }

    private static boolean likedLooks(MainActivity main, int postId) {
        // A liked card draws "Like" in the branding's link colour (HyperlinkColor #0B6E99).
        return ((TextView) row(main, postId).findViewById(R.id.txt_like)).getCurrentTextColor() == 0xFF0B6E99;
    }

    /**
     * Two older posts go at the head of the Posts array. The first page does not include them, so
     * scrolling has to load them.
     */
    private static final String OLD_POSTS = "\"Posts\": ["
            + "{\"PostId\": 701, \"AuthorId\": 102, \"PostDate\": \"2025-02-01T09:00:00.0000\", \"PostText\": \"Winter moorings are full.\"},"
            + "{\"PostId\": 702, \"AuthorId\": 103, \"PostDate\": \"2025-01-20T09:00:00.0000\", \"PostText\": \"Ice on the slipway.\"},";

    @Test
    public void firstPageShowsTheAnnouncementsOverTheNewestCardsAndScrollingLoadsTheNextPage() throws Exception {
        MainActivity main = openFeed("\"Posts\": [", OLD_POSTS);
        FeedAdapter feed = feed(main);
        assertTrue(feed.isWithHeader());
        // Eleven items: the announcements header plus ten cards, the same ten that remain once the
        // header goes.
        assertEquals(11, feed.getItemCount());
        assertTrue(texts(rowAt(main, 0)).contains("The spring regatta opens for sign-up on 1 April.\nRead more"));
        assertNull(feed.getIndexForItemId(701, false));

        ((RecyclerView) main.findViewById(R.id.fragment_my_feed_recycler_view)).scrollBy(0, 100000);
        // Scrolling far past the end loads the next page, which adds the two old posts.
        assertTrue(AppDriver.runUntil(() -> feed.getItemCount() == 13, WAIT));
        assertTrue(texts(row(main, 702)).contains("Chloe Chen\nJanuary 20, 2025 at 9:00 AM\nIce on the slipway."));
    }

    @Test
    public void everyCardTypeIsDrawn() throws Exception {
        // Each card is found by its post id, and its texts list the card's lines in the order they
        // are drawn.
        MainActivity main = openFeed("", "");
        assertTrue(texts(row(main, 501)).contains("Alice Archer\nMarch 1, 2025 at 9:30 AM\nAmbassador\nFair winds this weekend."));
        assertTrue(texts(row(main, 503)).contains("Good read on the harbour clean-up.\nHarbour clean-up clears two tonnes\n"
                + "Volunteers cleared the slipways and the east basin.\nHarbour News"));
        assertTrue(row(main, 502).getPhotoGalleryContent().isShown());
        FeedPostItemView shared = row(main, 505);
        assertTrue(texts(shared.getHeader()).contains("Dev Dutta shared Alice Archer's post"));
        assertTrue(texts(shared.getShareContent()).contains("Alice Archer\nMarch 1, 2025 at 9:30 AM\nAmbassador\nFair winds this weekend."));
        assertTrue(texts(row(main, 301)).contains("Spring Regatta\nA day of racing round the outer harbour, with a dinner after.\n"
                + "Outer Harbour Club - Portsmouth, NH\n4/12/25\nRegister"));
        FeedPostItemView members = row(main, 401);
        assertTrue(texts(members).startsWith("New members you may know\n"));
        assertTrue(texts(members).contains("Sam Silva\nShip Engineer, Atlantic Lines\nGloucester\nconnect"));
        // The new-members card has its action bar hidden.
        assertFalse(members.getActions().isShown());
        assertEquals("Your membership ends on 31 March. Renew now to keep your place.\nRenew\n", texts(row(main, 402)));
    }

    @Test
    public void theRenewalLinkShowsInBold() throws Exception {
        MainActivity main = openFeed("", "");
        TextView message = (TextView) row(main, 402).findViewById(R.id.feed_post_sponsor_membership_renewal_view_message_text);
        assertEquals("Renew now\n", bold((Spanned) message.getText()));
    }

    @Test
    public void aRenewalMessageWithoutALinkIsShown() throws Exception {
        MainActivity main = openFeed("\"LinkText\": \"Renew now\",", "");
        // The expected texts are the same as for the card with a link, so dropping the link text
        // changes no visible line.
        assertEquals("Your membership ends on 31 March. Renew now to keep your place.\nRenew\n", texts(row(main, 402)));
    }

    @Test
    public void announcementActionOpensItsPageAndCloseTakesTheCardAway() throws Exception {
        MainActivity main = openFeed("", "");
        ViewGroup pager = (ViewGroup) rowAt(main, 0).findViewById(R.id.announcements_viewpager);
        child(pager, "The spring regatta").findViewById(R.id.announcement_item_action_textview).performClick();
        assertEquals("https://harbour-guild.example.org/regatta", next(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRAS_URL));

        // The close control is found in whichever pager child shows "Close".
        child(pager, "Close").findViewById(R.id.announcement_item_action_close).performClick();
        assertFalse(feed(main).isWithHeader());
        // After a pull the header must still be gone, so closing it lasts across a reload and
        // leaves the ten cards.
        pull(main);
        assertTrue(AppDriver.runUntil(() -> !((SwipeRefreshLayout) main.findViewById(R.id.fragment_my_feed_swipe_refresh_layout)).isRefreshing(), WAIT));
        assertFalse(feed(main).isWithHeader());
        assertEquals(10, feed(main).getItemCount());
    }

    @Test
    public void pullingReloadsTheFeedFromTheServer() throws Exception {
        MainActivity main = openFeed("", "");
        // change adds a newer post under the live session, so only a reload can bring it in.
        change("\"Posts\": [", "\"Posts\": [{\"PostId\": 720, \"AuthorId\": 102, \"PostDate\": \"2025-03-09T09:00:00.0000\", \"PostText\": \"Crane hire on Friday.\"},");
        pull(main);
        // Comparing through Integer.valueOf lets a null index, meaning the post has not loaded
        // yet, fail the check instead of throwing on unboxing.
        assertTrue(AppDriver.runUntil(() -> Integer.valueOf(0).equals(feed(main).getIndexForItemId(720, false)), WAIT));
        assertTrue(texts(row(main, 720)).contains("Ben Baker\nMarch 9, 2025 at 9:00 AM\nCrane hire on Friday."));
    }

    @Test
    public void writePostSharesWithTextAndTheFeedReloadsOnReturn() throws Exception {
        MainActivity main = openFeed("", "");
        row(main, 502).findViewById(R.id.ll_share).performClick();
        // The share button opens a popup whose write-post entry starts the share screen with the
        // post id.
        popup().findViewById(R.id.ll_writepost).performClick();
        Intent write = next(ShareActivity.class);
        assertEquals(502, write.getIntExtra("POST_ID", 0));

        ShareActivity share = AppDriver.open(write);
        ((EditText) share.findViewById(R.id.et_post)).setText("Worth a look.");
        share.findViewById(R.id.tv_post).performClick();
        // Posting finishes the share screen; backTo then returns to the main screen, which reloads
        // its feed.
        assertTrue(AppDriver.runUntil(share::isFinishing, WAIT));
        AppDriver.backTo(main, share);
        // The new share sits at adapter position 1, just under the announcements header.
        assertTrue(AppDriver.runUntil(() -> texts(rowAt(main, 1)).contains("Alice Archer shared Ben Baker's post"), WAIT));
        // The shared header carries its own author's badge: alice's shows, ben's (shared by her) does not.
        assertTrue(texts(rowAt(main, 1)).contains("Ambassador\nWorth a look.\nBen Baker\nMarch 1, 2025 at 12:15 PM\nNew pontoons are in at the east basin."));
    }

    @Test
    public void shareNowPostsTheShareAndTheCardCountsIt() throws Exception {
        MainActivity main = openFeed("", "");
        row(main, 502).findViewById(R.id.ll_share).performClick();
        popup().findViewById(R.id.ll_sharenow).performClick();
        assertTrue(AppDriver.runUntil(() -> "Posted to SocialLink".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // The original card's share count updates to one.
        assertTrue(AppDriver.runUntil(() -> texts(row(main, 502)).contains("1 Share"), WAIT));
    }

    @Test
    public void likeCountsOnTheServerAndMarksTheCard() throws Exception {
        MainActivity main = openFeed("", "");
        // The card starts with no likes shown.
        assertEquals("", likes(main, 502));
        row(main, 502).findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.runUntil(() -> "1".equals(likes(main, 502)) && likedLooks(main, 502), WAIT));

        // The server holds the like: a reload after ben's like counts both.
        AppDriver.actAs("ben", "harbour2", (service, context, done) -> service.like(context, 502, done));
        pull(main);
        assertTrue(AppDriver.runUntil(() -> "2".equals(likes(main, 502)) && likedLooks(main, 502), WAIT));
    }

    @Test
    public void unlikeTakesTheLikeOffOnTheServer() throws Exception {
        MainActivity main = openFeed("", "");
        row(main, 502).findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.runUntil(() -> "1".equals(likes(main, 502)), WAIT));
        row(main, 502).findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.runUntil(() -> "".equals(likes(main, 502)) && !likedLooks(main, 502), WAIT));
        pull(main);
        // A fixed wait, not a condition, checks that nothing comes back: the reload must not
        // restore the like.
        AppDriver.settle(1000);
        assertEquals("", likes(main, 502));
    }

    @Test
    public void anUnlikeTheServerRefusesLeavesTheLikeShown() throws Exception {
        MainActivity main = openFeed("", "");
        row(main, 502).findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.runUntil(() -> "1".equals(likes(main, 502)), WAIT));
        // On another device alice unlikes and likes again: the like this card holds is gone, a new one stands.
        int[] likeId = new int[1];
        AppDriver.actAs("alice", "harbour1",
                (service, context, done) -> service.getFeedPost(context, 502, (ok, reply) -> {
                    // The like id of the current like is read from the single post returned, for
                    // the unlike that follows.
                    likeId[0] = ((FeedResponse) reply).getFeedList().get(0).getLikeId();
                    done.handleResponse(ok, reply);
                }),
                (service, context, done) -> service.unLike(context, likeId[0], done),
                (service, context, done) -> service.like(context, 502, done));

        // This tap unlikes with the like id the card still holds, which no longer exists on the
        // server. After the wait the card must still show one like in the liked colour.
        row(main, 502).findViewById(R.id.ll_like).performClick();
        AppDriver.settle(1500);
        assertEquals("1", likes(main, 502));
        assertTrue(likedLooks(main, 502));
    }

    @Test
    public void ownPostDeletesAfterTheConfirmation() throws Exception {
        MainActivity main = openFeed("", "");
        // The plain dropdown arrow stays hidden on another member's card. The member's own card,
        // which carries the ambassador badge, uses the ambassador variant of the arrow.
        assertFalse(row(main, 502).findViewById(R.id.feed_post_header_dropdown_arrow).isShown());
        row(main, 501).findViewById(R.id.feed_post_header_dropdown_arrow_ambassador).performClick();
        popup().findViewById(R.id.delete_post_tv).performClick();
        // The negative button cancels, so the card must still be there afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.settle(500);
        assertNotNull(feed(main).getIndexForItemId(501, false));

        row(main, 501).findViewById(R.id.feed_post_header_dropdown_arrow_ambassador).performClick();
        popup().findViewById(R.id.delete_post_tv).performClick();
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("Delete Post\nAre you sure you want to delete this post?"));
        // The positive button confirms; the card leaves the adapter at once, and a later reload
        // must not bring it back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.runUntil(() -> "Post was deleted.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertNull(feed(main).getIndexForItemId(501, false));
        pull(main);
        AppDriver.settle(1500);
        assertNull(feed(main).getIndexForItemId(501, false));
    }

    @Test
    public void authorArticleEventAndHeadlineLinksOpenTheirScreens() throws Exception {
        MainActivity main = openFeed("", "");
        FeedPostItemView groupPost = row(main, 504);
        groupPost.findViewById(R.id.profile_image).performClick();
        assertEquals(102, next(ProfileActivity.class).getIntExtra("EXTRAS_PROFILE_ID", 0));
        TextView headline = (TextView) groupPost.findViewById(R.id.profile_name);
        // The group post's headline holds two links, the author and the group, and each opens its
        // own screen.
        tapLink(headline, "Ben Baker");
        assertEquals(102, next(ProfileActivity.class).getIntExtra("EXTRAS_PROFILE_ID", 0));
        tapLink(headline, "North Chapter");
        // The group extra is a serialized GroupDataWrapper, read back to compare its group id.
        assertEquals(11, ((GroupDataWrapper) next(GroupFeedActivity.class).getSerializableExtra("EXTRAS_GROUP_DATA_WRAPPER")).group.groupId);

        FeedPostItemView event = row(main, 301);
        tapLink((TextView) event.findViewById(R.id.profile_name), "Spring Regatta");
        assertEquals(301, next(EventRegistrationHistoryActivity.class).getIntExtra("EXTRAS_EVENT_ID", 0));
        // The event's action button opens the web view on the event's registration page.
        event.findViewById(R.id.event_action_tv).performClick();
        assertEquals("https://harbour-guild.example.org/events/301/register", next(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRAS_URL));

        row(main, 503).findViewById(R.id.article_title_tv).performClick();
        assertEquals("https://harbour-guild.example.org/news/clean-up", next(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRAS_URL));
        row(main, 402).findViewById(R.id.feed_post_sponsor_membership_renewal_view_action_button).performClick();
        assertEquals("https://harbour-guild.example.org/renew", next(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRAS_URL));
    }

    @Test
    public void headlineNamesShowInBold() throws Exception {
        MainActivity main = openFeed("", "");
        TextView headline = (TextView) row(main, 504).findViewById(R.id.profile_name);
        // Both linked names in the headline are bold, listed one per line in headline order.
        assertEquals("Ben Baker\nNorth Chapter\n", bold((Spanned) headline.getText()));
    }

    @Test
    public void sponsoredConnectSendsTheRequestAndASecondTapCancelsIt() throws Exception {
        MainActivity main = openFeed("", "");
        View card = child((ViewGroup) row(main, 401).findViewById(R.id.sponsored_connections_viewpager), "Sam Silva");
        TextView connect = (TextView) card.findViewById(R.id.sponsored_connection_item_connect_btn);
        connect.performClick();
        assertTrue(AppDriver.runUntil(() -> "Connection request sent.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertEquals("request sent", connect.getText().toString());
        // A second tap on the same button cancels the request and resets the label.
        connect.performClick();
        assertTrue(AppDriver.runUntil(() -> "Connection request canceled.".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertEquals("connect", connect.getText().toString());
        // Tapping the card body, not the button, opens the member's profile.
        card.findViewById(R.id.sponsored_connection_item_content_container).performClick();
        assertEquals(105, next(ProfileActivity.class).getIntExtra("EXTRAS_PROFILE_ID", 0));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void theAnnouncementsCardGoesWhenARefreshBringsNone() throws Exception {
        MainActivity main = openFeed("", "");
        assertTrue(feed(main).isWithHeader());
        // Renaming the key leaves the reply without its announcements list, so the refreshed feed
        // has no header and keeps ten cards.
        change("\"Announcements\": [", "\"NoAnnouncements\": [");
        pull(main);
        assertTrue(AppDriver.runUntil(() -> !feed(main).isWithHeader(), WAIT));
        assertEquals(10, feed(main).getItemCount());
    }

    @Test
    public void theFeedShowsWhenTheAnnouncementsComeWithoutAList() throws Exception {
        // A null announcements value, with the list renamed away, must still let the feed show and
        // the spinner stop.
        MainActivity main = openFeed("\"Announcements\": [", "\"Announcements\": null, \"NoAnnouncements\": [");
        assertFalse(feed(main).isWithHeader());
        assertEquals(10, feed(main).getItemCount());
        assertTrue(AppDriver.runUntil(() -> !((SwipeRefreshLayout) main.findViewById(R.id.fragment_my_feed_swipe_refresh_layout)).isRefreshing(), WAIT));
    }

    @Test
    public void aShareOfAPostWithoutTextKeepsItsActions() throws Exception {
        MainActivity main = openFeed("\"Posts\": [", "\"Posts\": ["
                + "{\"PostId\": 710, \"AuthorId\": 102, \"PostDate\": \"2025-02-10T09:00:00.0000\", \"Photos\": [{\"PhotoId\": 7101, \"Url\": \"images/photos/hull.png\"}]},"
                + "{\"PostId\": 711, \"AuthorId\": 103, \"PostDate\": \"2025-03-05T09:00:00.0000\", \"SharedPostId\": 710},");
        // Post 711 shares a post that has photos and no text. Its card shows the shared gallery,
        // and its like button still works.
        assertTrue(row(main, 711).getSharePhotoGalleryContent().isShown());
        row(main, 711).findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.runUntil(() -> "1".equals(likes(main, 711)), WAIT));
    }

    @Test
    public void aTapJustBesideTheShareCountOpensTheShares() throws Exception {
        MainActivity main = openFeed("", "");
        View count = row(main, 501).findViewById(R.id.share_count_txt);
        ViewGroup counts = (ViewGroup) count.getParent();
        Rect bounds = new Rect();
        count.getHitRect(bounds);
        long now = SystemClock.uptimeMillis();
        // The down and the up are sent to the parent five pixels left of the count's hit
        // rectangle, at its vertical centre. That tap must still open the shares of the post.
        counts.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.left - 5, bounds.centerY(), 0));
        counts.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.left - 5, bounds.centerY(), 0));
        assertEquals(501, next().getIntExtra("EXTRAS_POST_ID", 0));
    }
}
