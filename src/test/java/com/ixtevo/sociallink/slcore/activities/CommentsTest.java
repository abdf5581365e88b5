/*
 * Tests the comments screen of a feed post against the stub members server: opening it from the
 * feed, paging in earlier comments, writing, deleting and liking comments, and returning to the
 * feed. Before each test the server data is reloaded from the JSON file with four extra comments
 * on post 501, so that post has five comments and the screen first lists only the later ones.
 * openComments signs in, finds the post's feed row and taps its comment count. It keeps the
 * started intent in commentsIntent so the back test can return the screen's result to the main
 * activity. The comment helper looks a row up again by its visible text each time it is called, so
 * tests call it afresh after every wait.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.adapters.FeedAdapter;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.FeedPostItemView;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments on a post, from the feed of a signed-in member (alice, whose post 501 has five comments). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Shared by every test in the class and reloaded in setUp, so each test starts from the same
     * data plus the added comments.
     */
    private static MembersServer server;

    /**
     * Set by openComments or by a test's own sign-in; feedRow and feedPosition read the feed from
     * it, so they need a sign-in first.
     */
    private MainActivity main;
    /**
     * The intent that opened the comments screen, kept so the back test can deliver the screen's
     * result to the main activity under the same intent.
     */
    private Intent commentsIntent;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    @Before
    public void setUp() throws Exception {
        // Parses a fresh copy of the file each time, so adding comments to it changes only this
        // in-memory copy and never the file.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"))
                .getAsJsonObject();
        JsonArray comments = data.getAsJsonArray("Comments");
        // Each entry is comment id, member id and text for one comment added to post 501.
        String[][] more = {{"603", "103", "Saturday works for me."}, {"604", "104", "I can bring the new jib."},
                {"605", "102", "Tide turns at noon."}, {"606", "103", "See you at the quay."}};
        for (int i = 0; i < more.length; i++) {
            // The hour in DatePosted grows with the index: i = 0 gives T11 and i = 3 gives T14, so
            // the added comments have distinct, increasing times. The text goes into the JSON
            // unescaped inside quotes, so it must hold no double quote or backslash.
            comments.add(new JsonParser().parse("{\"CommentId\": " + more[i][0] + ", \"PostId\": 501, \"MemberID\": " + more[i][1]
                    + ", \"CommentText\": \"" + more[i][2] + "\", \"DatePosted\": \"2025-03-01T1" + (i + 1) + ":00:00.0000\"}"));
        }
        // Replaces the server's data with the file plus the added comments before each test.
        server.load(data.toString());
    }

    /** Signs alice in and opens her post's comments from the feed row's comment count. */
    private CommentsActivity openComments() {
        main = AppDriver.signIn("alice", "harbour1", false);
        FeedPostItemView row = feedRow(501);
        // The feed row already counts all five comments before the screen is opened.
        assertTrue(AppDriver.visibleTexts(row), AppDriver.visibleTexts(row).contains("5 Comments"));
        // The count sits in one of two views; shown taps whichever is visible and fails if neither
        // is.
        shown(row, R.id.comment_count_txt_with_share, R.id.comment_count_txt_without_share).performClick();
        // Robolectric records a started activity without creating it, so the intent is taken here
        // and then opened with AppDriver.open.
        commentsIntent = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(CommentsActivity.class.getName(), commentsIntent.getComponent().getClassName());
        CommentsActivity screen = AppDriver.open(commentsIntent);
        // Waiting for the newest added comment makes sure the loaded comments are on screen before
        // a test acts on them.
        assertTrue(AppDriver.runUntil(() -> comment(screen, "See you at the quay.") != null, AppDriver.TIMEOUT_MS));
        return screen;
    }

    /** The position of a post in the feed; null when the feed does not hold it. */
    private Integer feedPosition(int postId) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_my_feed_recycler_view);
        // Waits until the list has an adapter holding more than one item before asking it for the
        // post.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, AppDriver.TIMEOUT_MS));
        // feedRow unboxes this value into an int, so it needs the post to be in the feed; only
        // feedPosition's own callers may get null back.
        return ((FeedAdapter) list.getAdapter()).getIndexForItemId(postId, true);
    }

    /** The feed row of a post, scrolled into view. */
    private FeedPostItemView feedRow(int postId) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_my_feed_recycler_view);
        int position = feedPosition(postId);
        // Scrolling and then settling for 50 ms lets the list lay the row out, so
        // findViewHolderForAdapterPosition finds a holder for it.
        list.scrollToPosition(position);
        AppDriver.settle(50);
        return (FeedPostItemView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The comment row that shows this text; null when there is none. */
    private static View comment(Activity screen, String text) {
        ViewGroup comments = (ViewGroup) screen.findViewById(R.id.comments);
        for (int i = 0; i < comments.getChildCount(); i++) {
            // Matches by contained text, so a row whose text holds this text as part of a longer
            // one also matches; the first such row wins.
            if (AppDriver.visibleTexts(comments.getChildAt(i)).contains(text)) return comments.getChildAt(i);
        }
        return null;
    }

    /** The first of these views that is shown. */
    private static View shown(View parent, int... ids) {
        for (int id : ids) {
            // findViewById gives null for an id that is not in the parent, and the isShown call
            // then throws, so every id passed must exist there.
            if (parent.findViewById(id).isShown()) return parent.findViewById(id);
        }
        // Reached only when all the given views exist but none is visible.
        throw new AssertionError("none shown in " + AppDriver.visibleTexts(parent));
    }

    /**
     * True when either of the two comment count views is visible.
     */
    private static boolean commentCountShown(Activity screen) {
        return screen.findViewById(R.id.comment_count_txt_with_share).isShown()
                || screen.findViewById(R.id.comment_count_txt_without_share).isShown();
    }

    @Test
    public void openCommentsShowsThePostThenThePreviousCommentsAndTheCommentersProfile() {
        CommentsActivity screen = openComments();
        String texts = AppDriver.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Fair winds this weekend.") && texts.contains("I can bring the new jib."));
        // The oldest comment is not listed at first; only the later ones are shown until the
        // previous comments are asked for.
        assertFalse(texts, texts.contains("I'll crew if you need a hand."));
        assertFalse(commentCountShown(screen));

        screen.findViewById(R.id.view_previous_comments).performClick();
        assertTrue(AppDriver.runUntil(() -> comment(screen, "I'll crew if you need a hand.") != null, AppDriver.TIMEOUT_MS));
        // After paging, all five comments are rows of the comments container and the paging link
        // is hidden.
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.comments)).getChildCount());
        assertFalse(screen.findViewById(R.id.view_previous_comments).isShown());

        // Tapping the author of the comment by member 102 opens that member's profile with the id
        // as an extra.
        comment(screen, "Tide turns at noon.").findViewById(R.id.author).performClick();
        Intent profile = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(102, profile.getIntExtra("EXTRAS_PROFILE_ID", 0));
    }

    @Test
    public void commentButtonOpensTheKeyboardVariantWithTheFieldFocused() {
        main = AppDriver.signIn("alice", "harbour1", false);
        feedRow(501).findViewById(R.id.ll_comment).performClick();
        CommentsActivityKeyboard screen = AppDriver.followTo(CommentsActivityKeyboard.class);
        // The keyboard variant focuses the text field and asks for the soft keyboard; masking
        // softInputMode with SOFT_INPUT_MASK_STATE keeps only the state bits and drops the adjust
        // bits.
        assertTrue(screen.findViewById(R.id.comments_comment_text).hasFocus());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
                screen.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        assertTrue(AppDriver.runUntil(() -> comment(screen, "See you at the quay.") != null, AppDriver.TIMEOUT_MS));
    }

    @Test
    public void writeACommentAddsItAtTheBottomAndAnEmptyOneSendsNothing() {
        CommentsActivity screen = openComments();
        EditText field = (EditText) screen.findViewById(R.id.comments_comment_text);
        // A comment of spaces only must send nothing: no toast appears and the field keeps its
        // text.
        field.setText("   ");
        screen.findViewById(R.id.comments_send_btn).performClick();
        // A fixed settle instead of runUntil, since this step checks that nothing happens.
        AppDriver.settle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("   ", field.getText().toString());

        field.setText("Room for one more?");
        screen.findViewById(R.id.comments_send_btn).performClick();
        assertTrue(AppDriver.runUntil(() -> comment(screen, "Room for one more?") != null, AppDriver.TIMEOUT_MS));
        ViewGroup comments = (ViewGroup) screen.findViewById(R.id.comments);
        // The new comment is the last child, so it is appended below the five existing ones,
        // making six.
        assertEquals(comment(screen, "Room for one more?"), comments.getChildAt(comments.getChildCount() - 1));
        assertEquals(6, comments.getChildCount());
        // The field is cleared once the comment is posted.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void deleteACommentOnOwnPostAfterTheConfirmation() {
        CommentsActivity screen = openComments();
        // Deleting takes three steps: the row's delete icon opens a popup, its delete item opens a
        // confirmation dialog, and only that dialog's positive button deletes.
        comment(screen, "Tide turns at noon.").findViewById(R.id.delete_comment_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_comment_tv).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Comment", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row goes once the server has answered, and a toast reports the deletion.
        assertTrue(AppDriver.runUntil(() -> comment(screen, "Tide turns at noon.") == null, AppDriver.TIMEOUT_MS));
        assertEquals("Comment was deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeAndUnlikeAComment() {
        CommentsActivity screen = openComments();
        // The first tap likes the comment, so its like count of 1 appears; the second tap below
        // unlikes it and the count hides again.
        comment(screen, "I can bring the new jib.").findViewById(R.id.comment_like_action_container).performClick();
        assertTrue(AppDriver.runUntil(() -> comment(screen, "I can bring the new jib.")
                .findViewById(R.id.comment_likes_count_container).isShown(), AppDriver.TIMEOUT_MS));
        assertEquals("1", ((TextView) comment(screen, "I can bring the new jib.").findViewById(R.id.comment_likes_count_text)).getText());
        // Liking a comment rebinds its row but leaves the post's comment count hidden.
        assertFalse(commentCountShown(screen));

        comment(screen, "I can bring the new jib.").findViewById(R.id.comment_like_action_container).performClick();
        assertTrue(AppDriver.runUntil(() -> !comment(screen, "I can bring the new jib.")
                .findViewById(R.id.comment_likes_count_container).isShown(), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void aCommentsLikeCountOpensWhoLikedIt() {
        CommentsActivity screen = openComments();
        // The comment needs a like before its count shows and can be tapped; the likes screen then
        // gets comment id 605 and lists the member who liked it.
        comment(screen, "Tide turns at noon.").findViewById(R.id.comment_like_action_container).performClick();
        assertTrue(AppDriver.runUntil(() -> comment(screen, "Tide turns at noon.")
                .findViewById(R.id.comment_likes_count_container).isShown(), AppDriver.TIMEOUT_MS));
        comment(screen, "Tide turns at noon.").findViewById(R.id.comment_likes_count_container).performClick();
        CommentLikesHistoryActivity likes = AppDriver.followTo(CommentLikesHistoryActivity.class);
        assertEquals(605, likes.getIntent().getIntExtra(CommentLikesHistoryActivity.EXTRAS_COMMENT_ID, 0));
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(likes.getWindow().getDecorView()).contains("Alice Archer"),
                AppDriver.TIMEOUT_MS));
    }

    @Test
    public void backGivesThePostIdAndTheFeedRowShowsTheNewCounts() {
        CommentsActivity screen = openComments();
        // Likes the post itself from the post shown above the comments, which makes its like count
        // visible.
        screen.findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.runUntil(() -> screen.findViewById(R.id.like_count_txt).isShown(), AppDriver.TIMEOUT_MS));
        // The rebind after the like keeps the comment count hidden, as the comments are listed.
        assertFalse(commentCountShown(screen));

        // Back sets RESULT_OK with the post id in the result intent.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(501, result.getIntExtra("EXTRAS_POST_ID", 0));
        // The test hands the result to the main activity under the intent that opened the screen;
        // the feed row then shows the new like count.
        shadowOf(main).receiveResult(commentsIntent, Activity.RESULT_OK, result);
        assertTrue(AppDriver.runUntil(() -> feedRow(501).findViewById(R.id.like_count_txt).isShown(), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void deletingThePostClosesTheScreenAndTheFeedDropsIt() {
        CommentsActivity screen = openComments();
        // The post's dropdown arrow opens a popup with a delete item; after the confirmation the
        // screen finishes.
        shown(screen.getWindow().getDecorView(), R.id.feed_post_header_dropdown_arrow_ambassador).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_post_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.runUntil(screen::isFinishing, AppDriver.TIMEOUT_MS));

        // Deleting the post sets the feed's refresh flag; pausing and resuming the main activity
        // lets it act on that flag, and the test then waits for post 501 to leave the feed.
        assertTrue(Utility.getInstance().shouldRefreshFeed());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(AppDriver.runUntil(() -> feedPosition(501) == null, AppDriver.TIMEOUT_MS));
    }
}
