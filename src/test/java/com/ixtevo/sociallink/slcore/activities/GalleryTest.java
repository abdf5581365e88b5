/*
 * Tests the photo gallery opened from a feed card: paging through a post's photos, toggling the
 * overlay, liking, commenting, the history dialogs, saving a photo and the storage permission
 * prompts. The server data is reloaded from the JSON file before each test, and openGallery signs
 * a member in, scrolls the feed to the card whose text holds CAPTION and taps its first photo. The
 * gallery's dialogs share one fragment container, so dialog returns whichever one is there and
 * waitForDialog waits for a given type showing a given text. The tap helper idles the main looper
 * past the double-tap timeout so a touch counts as one tap.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.fragments.PhotoCommentLikesHistoryDialog;
import com.ixtevo.sociallink.slcore.fragments.PhotoCommentsDialog;
import com.ixtevo.sociallink.slcore.fragments.PhotoLikesHistoryDialog;
import com.ixtevo.sociallink.slcore.fragments.PhotoShareHistoryDialog;
import com.ixtevo.sociallink.slcore.widgets.FeedPostGalleryView;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photos of ben's post "New pontoons..." (5021 with alice's comment and chloe's share, 5022), from the feed. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The post's caption; openGallery finds the card by it and the gallery checks expect it first
     * in the visible texts.
     */
    private static final String CAPTION = "New pontoons are in at the east basin.";
    /**
     * Shared by every test in the class and reloaded before each one.
     */
    private static MembersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    @Before
    public void setUp() throws Exception {
        // Reloads the unchanged file before each test, so likes, comments and deletes from one
        // test don't carry into the next.
        server.load(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"));
    }

    /**
     * Depth-first search: returns the view itself if it has the type, otherwise the first match
     * among its children in order, or null when none has it.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs in, taps the first photo of the post's feed card and waits for the photo's actions. */
    private static GalleryActivity openGallery(String user, String password) {
        MainActivity main = AppDriver.signIn(user, password, false);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_my_feed_recycler_view);
        // The wait is not asserted; if the feed never loads, the loop finds no card and the method
        // fails with the error at its end.
        AppDriver.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, AppDriver.TIMEOUT_MS);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and settled so its row is laid out, then every
            // attached child is checked, since several rows can be on screen at once.
            list.scrollToPosition(i);
            AppDriver.settle(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                FeedPostGalleryView photos = find(list.getChildAt(c), FeedPostGalleryView.class);
                // A row counts only when its gallery view is shown and its texts contain CAPTION,
                // since other posts may carry photos too.
                if (photos != null && photos.isShown() && AppDriver.visibleTexts(list.getChildAt(c)).contains(CAPTION)) {
                    GridView grid = find(photos, GridView.class);
                    AppDriver.runUntil(() -> grid.getChildCount() > 0, AppDriver.TIMEOUT_MS);
                    // Taps the image in the grid's first cell, so the gallery opens at index 0.
                    find(grid.getChildAt(0), ImageView.class).performClick();
                    GalleryActivity gallery = AppDriver.followTo(GalleryActivity.class);
                    waitFor(gallery, CAPTION);
                    return gallery;
                }
            }
        }
        // Reached when no row of the whole feed has a shown gallery with the caption.
        throw new AssertionError("no feed card with photos");
    }

    private static String texts(View view) {
        return AppDriver.visibleTexts(view);
    }

    private static void waitFor(GalleryActivity gallery, String text) {
        // The failure message holds the gallery's whole visible text, so a failed wait shows what
        // was on screen instead.
        assertTrue("not shown: " + text + " in\n" + texts(gallery.getWindow().getDecorView()),
                AppDriver.runUntil(() -> texts(gallery.getWindow().getDecorView()).contains(text), AppDriver.TIMEOUT_MS));
    }

    private static Fragment dialog(GalleryActivity gallery) {
        // Null when no dialog is in the container.
        return gallery.getSupportFragmentManager().findFragmentById(R.id.gallery_activity_fragment_frame_container);
    }

    private static <T extends Fragment> T waitForDialog(GalleryActivity gallery, Class<T> type, String text) {
        // All three must hold at once: the fragment in the container has the type, its view
        // exists, and that view shows the text.
        assertTrue(AppDriver.runUntil(() -> type.isInstance(dialog(gallery)) && dialog(gallery).getView() != null
                && texts(dialog(gallery).getView()).contains(text), AppDriver.TIMEOUT_MS));
        return type.cast(dialog(gallery));
    }

    /** The comments dialog from the action bar's comment count. */
    private static PhotoCommentsDialog comments(GalleryActivity gallery) {
        // Opens the comments from the comment count shown with the photo and waits for the post's
        // existing comment.
        gallery.findViewById(R.id.comment_count_txt_with_share).performClick();
        return waitForDialog(gallery, PhotoCommentsDialog.class, "They look solid.");
    }

    private static ListView commentList(PhotoCommentsDialog dialog) {
        return (ListView) dialog.getView().findViewById(R.id.activity_photo_comments_list_view);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and point, (100, 100), with no move between them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        // A gesture detector reports a single tap only after the double-tap timeout passes without
        // a second touch; idling the looper 100 ms past it makes that happen before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100)); // a single tap
    }

    @Test
    public void swipesThroughThePhotosTapTogglesTheOverlayAndCloseFinishes() {
        GalleryActivity gallery = openGallery("alice", "harbour1");
        Intent started = gallery.getIntent();
        // The feed passes both photo ids, the post id, full and thumbnail URLs and the tapped
        // index 0.
        assertEquals(Arrays.asList(5021, 5022), started.getIntegerArrayListExtra(GalleryActivity.PHOTO_IDS_EXTRA_KEY));
        assertEquals(502, started.getIntExtra(GalleryActivity.POST_ID_EXTRA_KEY, 0));
        assertEquals(server.getBaseUrl() + "images/photos/pontoon-2.png", started.getStringArrayListExtra(GalleryActivity.URLS_EXTRA_KEY).get(1));
        assertEquals(2, started.getStringArrayListExtra(GalleryActivity.THUMBS_EXTRA_KEY).size());
        assertEquals(0, started.getIntExtra(GalleryActivity.SELECTED_INDEX_EXTRA_KEY, -1));
        // The first photo shows one comment and one share after the caption.
        waitFor(gallery, CAPTION + "\n1 Comment\n1 Share");

        PhotoView photo = find(gallery.findViewById(R.id.gallery_activity_view_pager), PhotoView.class);
        assertTrue(AppDriver.runUntil(() -> photo.getDrawable() != null, AppDriver.TIMEOUT_MS));
        View overlay = gallery.findViewById(R.id.gallery_activity_overlay);
        // One tap hides the overlay and a second tap shows it again.
        tap(photo);
        assertFalse(overlay.isShown());
        tap(photo);
        assertTrue(overlay.isShown());

        ((ViewPager) gallery.findViewById(R.id.gallery_activity_view_pager)).setCurrentItem(1, true);
        // The second photo has no comments or shares, so its counts go and only the Like and
        // Comment labels remain after the caption.
        assertTrue(AppDriver.runUntil(() -> !texts(gallery.getWindow().getDecorView()).contains("1 Comment"), AppDriver.TIMEOUT_MS));
        waitFor(gallery, CAPTION + "\nLike\nComment");

        // The close button finishes the gallery.
        gallery.findViewById(R.id.gallery_activity_close_btn).performClick();
        assertTrue(gallery.isFinishing());
    }

    /** Signs in and opens the post's two photos in the gallery with these photo ids and post id. */
    private static GalleryActivity openWith(ArrayList<Integer> photoIds, int postId) {
        // Builds the gallery intent directly after signing in; the same URL list serves as both
        // the full images and the thumbnails, and a null photoIds list is passed as a null extra.
        AppDriver.signIn("alice", "harbour1", false);
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.getBaseUrl() + "images/photos/pontoon-1.png",
                server.getBaseUrl() + "images/photos/pontoon-2.png"));
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putStringArrayListExtra(GalleryActivity.URLS_EXTRA_KEY, urls).putStringArrayListExtra(GalleryActivity.THUMBS_EXTRA_KEY, urls)
                .putIntegerArrayListExtra(GalleryActivity.PHOTO_IDS_EXTRA_KEY, photoIds).putExtra(GalleryActivity.POST_ID_EXTRA_KEY, postId));
    }

    @Test
    public void photoIdsWithoutAPostIdLoadTheOpeningPhoto() {
        // Post id 0 here, so the gallery has only the photo ids and the opening index to go by,
        // and still shows the first photo's counts.
        GalleryActivity gallery = openWith(new ArrayList<>(Arrays.asList(5021, 5022)), 0);
        waitFor(gallery, CAPTION + "\n1 Comment\n1 Share");
    }

    @Test
    public void theMoreButtonWithAPostIdButNoPhotoIdsCrashesNothing() {
        // No photo ids but post 502; after a second's settle the test only checks that pressing
        // the more button leaves the gallery open.
        GalleryActivity gallery = openWith(null, 502);
        AppDriver.settle(1000);
        gallery.findViewById(R.id.gallery_activity_more_btn).performClick();
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void likesAndUnlikesThePhoto() {
        GalleryActivity gallery = openGallery("alice", "harbour1");
        gallery.findViewById(R.id.ll_like).performClick();
        // After liking, a like count of 1 appears between the caption and the comment count;
        // unliking removes it.
        waitFor(gallery, CAPTION + "\n1\n1 Comment");

        gallery.findViewById(R.id.ll_like).performClick();
        waitFor(gallery, CAPTION + "\n1 Comment");
    }

    @Test
    public void writesACommentAndClosingRefreshesThePhoto() {
        GalleryActivity gallery = openGallery("alice", "harbour1");
        gallery.findViewById(R.id.ll_comment).performClick();
        PhotoCommentsDialog dialog = waitForDialog(gallery, PhotoCommentsDialog.class, "They look solid.");
        View post = dialog.getView().findViewById(R.id.activity_photo_comments_btn_post_comment);
        EditText text = (EditText) dialog.getView().findViewById(R.id.activity_photo_comments_et_post_comment);
        text.setText("   ");
        // The post button stays disabled while the text holds only spaces and is enabled once it
        // holds something else.
        assertFalse(post.isEnabled());

        text.setText(" Well built. ");
        assertTrue(post.isEnabled());
        post.performClick();
        // The list's adapter grows from one comment to two, and the field is cleared.
        assertTrue(AppDriver.runUntil(() -> commentList(dialog).getAdapter().getCount() == 2, AppDriver.TIMEOUT_MS));
        assertEquals("Comment Posted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
        assertTrue(texts(dialog.getView()).contains("They look solid.\n") && texts(dialog.getView()).contains("Well built.\n"));

        dialog.getView().findViewById(R.id.activity_photo_comments_close_btn).performClick();
        // Closing the dialog empties the container and the photo's count now reads two comments.
        waitFor(gallery, CAPTION + "\n2 Comments");
        assertEquals(null, dialog(gallery));
    }

    /** ...whose headshot opens alone in the gallery, without actions (it has no photo id). */
    @Test
    public void aCommenterOpensTheProfileWhoseHeadshotOpensInTheGallery() {
        // Signed in as the post's owner, opens the comments and taps the first commenter, member
        // 101.
        PhotoCommentsDialog dialog = comments(openGallery("ben", "harbour2"));
        commentList(dialog).getChildAt(0).findViewById(R.id.author).performClick();
        ProfileActivity profile = AppDriver.followTo(ProfileActivity.class);
        assertEquals(101, profile.getIntent().getIntExtra("EXTRAS_PROFILE_ID", 0));

        assertTrue(AppDriver.runUntil(() -> texts(profile.getWindow().getDecorView()).contains("Alice Archer"), AppDriver.TIMEOUT_MS));
        profile.findViewById(R.id.iv_main_profile_pic).performClick();
        GalleryActivity headshot = AppDriver.followTo(GalleryActivity.class);
        // The headshot opens as a gallery of one URL.
        assertEquals(Arrays.asList(server.getBaseUrl() + "images/headshots/alice.png"),
                headshot.getIntent().getStringArrayListExtra(GalleryActivity.URLS_EXTRA_KEY));
        // Settles before checking that the action bar and the more button stay hidden.
        AppDriver.settle(300);
        assertFalse(headshot.findViewById(R.id.gallery_activity_action_view_wrapper).isShown());
        assertFalse(headshot.findViewById(R.id.gallery_activity_more_btn).isShown());
    }

    /** Ben deletes alice's comment on his photo; alice may delete her own the same way. */
    @Test
    public void deletesACommentOnOwnPhotoAfterTheConfirmation() {
        GalleryActivity gallery = openGallery("ben", "harbour2");
        PhotoCommentsDialog dialog = comments(gallery);
        // Deleting takes three steps: the row's delete icon, the popup's delete item and the
        // confirmation dialog's positive button.
        commentList(dialog).getChildAt(0).findViewById(R.id.delete_comment_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_comment_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The only comment goes, leaving the adapter empty.
        assertTrue(AppDriver.runUntil(() -> commentList(dialog).getAdapter().getCount() == 0, AppDriver.TIMEOUT_MS));
        assertEquals("Comment was deleted.", ShadowToast.getTextOfLatestToast());
        dialog.getView().findViewById(R.id.activity_photo_comments_close_btn).performClick();
        // After closing the dialog, the photo no longer shows its comment count.
        assertTrue(AppDriver.runUntil(() -> !texts(gallery.getWindow().getDecorView()).contains("1 Comment"), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void likesAndUnlikesAComment() {
        PhotoCommentsDialog dialog = comments(openGallery("alice", "harbour1"));
        View row = commentList(dialog).getChildAt(0);
        View count = row.findViewById(R.id.comment_likes_count_container);
        // No likes yet, so the comment's like count is hidden.
        assertFalse(count.isShown());

        row.findViewById(R.id.comment_like_action_container).performClick();
        // The row is fetched again from the list after each tap instead of reusing row, so a row
        // the list has rebuilt is still the one checked.
        assertTrue(AppDriver.runUntil(() -> commentList(dialog).getChildAt(0).findViewById(R.id.comment_likes_count_container).isShown(), AppDriver.TIMEOUT_MS));
        commentList(dialog).getChildAt(0).findViewById(R.id.comment_like_action_container).performClick();
        assertTrue(AppDriver.runUntil(() -> !commentList(dialog).getChildAt(0).findViewById(R.id.comment_likes_count_container).isShown(), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void photoLikesHistoryListsTheMembersAndARowOpensTheProfile() {
        // Acting as another member, likes photo 5021 through the service before sign-in, so the
        // likes history lists one member, whose profile id is 103.
        AppDriver.actAs("chloe", "harbour3", (s, c, done) -> s.likePhoto(c, 5021, done));
        GalleryActivity gallery = openGallery("alice", "harbour1");
        gallery.findViewById(R.id.like_count).performClick();
        PhotoLikesHistoryDialog likes = waitForDialog(gallery, PhotoLikesHistoryDialog.class, "Chloe Chen");
        assertTrue(texts(likes.getView()).startsWith("Likes"));
        // Opened straight from the gallery, the history has no back button; opened from the
        // comments it has one, as the next two tests use.
        assertFalse(likes.getView().findViewById(R.id.activity_photo_history_back_btn).isShown());

        ListView list = (ListView) likes.getView().findViewById(R.id.item_history_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(103, profile.getIntExtra("EXTRAS_PROFILE_ID", 0));
    }

    @Test
    public void sharesHistoryFromTheCommentsAndBackReturnsToThem() {
        GalleryActivity gallery = openGallery("alice", "harbour1");
        PhotoCommentsDialog dialog = comments(gallery);
        // The shares history replaces the comments dialog in the container, and its back button
        // brings the comments back.
        dialog.getView().findViewById(R.id.activity_photo_comments_photo_share_count_txt).performClick();
        PhotoShareHistoryDialog shares = waitForDialog(gallery, PhotoShareHistoryDialog.class, "Chloe Chen");
        assertTrue(texts(shares.getView()).startsWith("Shares"));

        shares.getView().findViewById(R.id.activity_photo_history_back_btn).performClick();
        waitForDialog(gallery, PhotoCommentsDialog.class, "They look solid.");
    }

    @Test
    public void commentLikesHistoryFromTheCommentsAndBackReturnsToThem() {
        // Acting as another member, likes comment 602 on photo 5021 before sign-in, so that
        // comment shows a like count to tap.
        AppDriver.actAs("chloe", "harbour3", (s, c, done) -> s.likePhotoComment(c, 5021, 602, done));
        GalleryActivity gallery = openGallery("alice", "harbour1");
        commentList(comments(gallery)).getChildAt(0).findViewById(R.id.comment_likes_count_container).performClick();
        PhotoCommentLikesHistoryDialog likes = waitForDialog(gallery, PhotoCommentLikesHistoryDialog.class, "Chloe Chen");
        assertTrue(texts(likes.getView()).startsWith("Likes"));

        likes.getView().findViewById(R.id.activity_photo_history_back_btn).performClick();
        waitForDialog(gallery, PhotoCommentsDialog.class, "They look solid.");
        dialog(gallery).getView().findViewById(R.id.activity_photo_comments_close_btn).performClick();
        // Closing the comments leaves the container empty.
        assertTrue(AppDriver.runUntil(() -> dialog(gallery) == null, AppDriver.TIMEOUT_MS));
    }

    private static void savePhoto(GalleryActivity gallery) {
        // Saving goes through the more button's popup and its save item.
        gallery.findViewById(R.id.gallery_activity_more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.save_photo_tv).performClick();
    }

    @Test
    public void savesThePhotoWhenStorageMayBeWritten() {
        // With the permission granted beforehand, saving enqueues a download straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity gallery = openGallery("alice", "harbour1");
        savePhoto(gallery);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) gallery.getSystemService(GalleryActivity.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(server.getBaseUrl() + "images/photos/pontoon-1.png", shadowOf(downloads.getRequest(0)).getUri().toString());
        File saved = new File(shadowOf(downloads.getRequest(0)).getDestination().getPath());
        // The file goes into a Pictures folder under the URL's file name.
        assertEquals("Pictures/pontoon-1.png", saved.getParentFile().getName() + "/" + saved.getName());
        assertEquals("Download started...", ShadowToast.getTextOfLatestToast());

        // Broadcasting completion for download id 0 brings the completed toast.
        gallery.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        AppDriver.settle(100);
        assertEquals("Download completed...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStorageExplainsWhyThenPointsToTheSettings() {
        GalleryActivity gallery = openGallery("alice", "harbour1");
        savePhoto(gallery);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without the permission, saving first asks for storage writing and enqueues nothing.
        assertEquals(Arrays.asList(storage), Arrays.asList(shadowOf(gallery).getLastRequestedPermission().requestedPermissions));

        // When a rationale is due, a denial shows the storage info dialog; its positive button
        // asks again, which the new request object proves.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        gallery.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(gallery.getString(R.string.permission_storage_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Object firstRequest = shadowOf(gallery).getLastRequestedPermission();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(100);
        assertNotSame(firstRequest, shadowOf(gallery).getLastRequestedPermission());

        // Once no rationale is due, a denial shows the dialog that points to the settings, and its
        // positive button opens the app's details settings.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        gallery.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(gallery.getString(R.string.permission_storage_force), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(100);
        Intent settings = shadowOf(gallery).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) { // past the permission requests
            settings = shadowOf(gallery).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this package as its data.
        assertEquals("package:" + gallery.getPackageName(), settings.getData().toString());
        // No download was requested through any of the refusals.
        assertEquals(0, shadowOf((DownloadManager) gallery.getSystemService(GalleryActivity.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
