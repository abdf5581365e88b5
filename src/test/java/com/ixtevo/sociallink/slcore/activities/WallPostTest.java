/*
 * Exercises the post-writing, sharing and share-into-app flows end to end under Robolectric,
 * driving real screens through AppDriver against a stub members server. The server is obtained
 * once per class and handed the data file again before each test, so each test starts from that
 * file's data. Most tests follow one chain: sign in, open WallPostActivity with writePost or from
 * a picker, fill it in, call post (pause, tap Post, wait for the screen to finish and for the
 * toast), return with backTo, then read the first feed row through FeedTest.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.DeviceMediaStore;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.fragments.FeedTest;
import com.ixtevo.sociallink.slcore.models.Image;
import com.ixtevo.sociallink.stubs.server.MembersServer;
import com.ixtevo.sociallink.ymconnect.activities.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a post (text, article, photos), sharing a post, and text shared into the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallPostTest {

    private static MembersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole class, built from the same data file that loadData reads before
        // each test.
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    @Before
    public void loadData() throws Exception {
        // Reads the file as UTF-8 text and gives it to the server before every test, so posts or
        // likes made by an earlier test are not its starting point.
        server.load(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"));
    }

    /** The texts of the first post on a feed screen. */
    private static String firstPost(Activity screen) {
        return FeedTest.texts(firstPostView(screen));
    }

    private static View firstPostView(Activity screen) {
        // A feed that shows a header above its posts has it at row 0, which puts the first post at
        // row 1; without a header the first post is row 0.
        return FeedTest.rowAt(screen, FeedTest.feed(screen).isWithHeader() ? 1 : 0);
    }

    /** The user takes a moment before tapping Post (taps within 2 s of the clock's start count as repeats). */
    private static void pause() {
        // Advances the paused main looper by two seconds of clock time, running whatever is due in
        // that span before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The card of a post in the feed, once the feed shows it. */
    private static View card(MainActivity main, int postId) {
        // The feed fills in asynchronously, so this waits until the post id has an index; if it
        // never appears within TIMEOUT_MS the assertion fails here rather than as a null row
        // below.
        assertTrue(AppDriver.runUntil(() -> FeedTest.feed(main).getIndexForItemId(postId, true) != null, AppDriver.TIMEOUT_MS));
        return FeedTest.row(main, postId);
    }

    private static WallPostActivity writePost(MainActivity main) {
        // The new-post entry at the top of the main feed opens the compose screen, and followTo
        // hands back the activity it started.
        main.findViewById(R.id.new_post_rl).performClick();
        return AppDriver.followTo(WallPostActivity.class);
    }

    private static void post(WallPostActivity wallPost) {
        // Without this pause the Post tap could land within two seconds of the clock's start and
        // be ignored as a repeat.
        pause();
        wallPost.findViewById(R.id.tv_post).performClick();
        // Posting finishes asynchronously; the screen finishing is the sign it is done, and only
        // then is the toast checked.
        assertTrue(AppDriver.runUntil(wallPost::isFinishing, AppDriver.TIMEOUT_MS));
        assertEquals("Posted to SocialLink", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postsTextAndItHeadsTheFeed() {
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        WallPostActivity wallPost = writePost(main);
        EditText text = (EditText) wallPost.findViewById(R.id.et_post);
        // Whitespace-only text must count as empty and leave Post disabled.
        text.setText("   ");
        assertFalse(wallPost.findViewById(R.id.tv_post).isEnabled());
        text.setText("Boat for sale");
        assertTrue(wallPost.findViewById(R.id.tv_post).isEnabled());

        post(wallPost);
        // Returns to the main screen so its feed reloads with the new post.
        AppDriver.backTo(main, wallPost);
        // A row's texts are joined by newlines: author, time, the author's label, then the post
        // text.
        assertTrue(AppDriver.runUntil(() -> firstPost(main).contains("Alice Archer\nJust Now\nAmbassador\nBoat for sale"), AppDriver.TIMEOUT_MS));
    }

    /**
     * Fetches an image from the stub server and returns its top-left pixel, which the test
     * compares with what the posted card shows. If the body cannot be decoded, decodeStream
     * returns null and getPixel throws.
     */
    private static int colourOf(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    @Test
    public void postsAnArticleWithTheImageChosenForIt() throws Exception {
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        WallPostActivity wallPost = writePost(main);
        // A page on the stub server; putting its URL in the post text is what brings up the
        // article card.
        String page = server.getBaseUrl() + "pages/regatta-news.html";
        ((EditText) wallPost.findViewById(R.id.et_post)).setText("Entries are open " + page);
        View card = wallPost.findViewById(R.id.wall_post_article_container);
        assertTrue(AppDriver.runUntil(card::isShown, AppDriver.TIMEOUT_MS));
        // The card lists title, description and site name, each followed by a newline.
        assertEquals("Regatta entries open\nEntries for the spring regatta are open to all members.\nHarbour News\n", AppDriver.visibleTexts(card));

        card.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives the image chooser dialog 300 ms to lay out its pager before its texts are read.
        AppDriver.settle(300);
        assertTrue(FeedTest.texts(dialog.getWindow().getDecorView()).startsWith("Choose the image for this link\nUpdate Image\nRemove Link"));
        ViewPager images = (ViewPager) dialog.findViewById(R.id.article_image_dialog_images_pager);
        // The page offers two candidate images, one already marked as chosen.
        assertEquals(2, images.getAdapter().getCount());
        // The user taps the image that is not marked as chosen (the second one).
        View unchosen = images.getChildAt(0).findViewById(R.id.article_image_item_view_image_overlay).isShown()
                ? images.getChildAt(1) : images.getChildAt(0);
        // Tapping the image selects it, and Update Image then applies the choice and closes the
        // dialog.
        unchosen.findViewById(R.id.article_image_item_view_image).performClick();
        dialog.findViewById(R.id.article_image_dialog_update_image_btn).performClick();
        assertFalse(dialog.isShowing());

        post(wallPost);
        AppDriver.backTo(main, wallPost);
        assertTrue(AppDriver.runUntil(() -> firstPost(main).contains("Entries are open " + page
                + "\nRegatta entries open\nEntries for the spring regatta are open to all members.\nHarbour News"), AppDriver.TIMEOUT_MS));
        // Both images' top-left colours are read, so the check below shows the card uses the
        // picked image and not the first one.
        int chosen = colourOf(server.getBaseUrl() + "images/articles/regatta-fleet.png");
        int first = colourOf(server.getBaseUrl() + "images/articles/regatta-news.png");
        View image = firstPostView(main).findViewById(R.id.article_post_iv);
        assertTrue(AppDriver.runUntil(() -> AppDriver.showsColour(image, chosen), AppDriver.TIMEOUT_MS));
        assertFalse(AppDriver.showsColour(image, first));
    }

    @Test
    public void aLinkOnTheClipboardIsOfferedAndCanBeRemoved() {
        // The link is on the clipboard before the compose screen opens, and the screen is expected
        // to offer it as a card under a clipboard header.
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", server.getBaseUrl() + "pages/regatta-news.html"));
        WallPostActivity wallPost = writePost(main);
        View card = wallPost.findViewById(R.id.wall_post_article_container);
        View suggestion = wallPost.findViewById(R.id.wall_post_article_clipboard_header);
        assertTrue(AppDriver.runUntil(card::isShown, AppDriver.TIMEOUT_MS));
        assertTrue(suggestion.isShown());

        // Tapping the suggested card accepts it: the clipboard header goes away and Post becomes
        // enabled even though the text is empty.
        card.performClick();
        assertFalse(suggestion.isShown());
        assertTrue(wallPost.findViewById(R.id.tv_post).isEnabled());
        card.performClick();
        // The second tap opens the image chooser; Remove Link drops the card, and with no text
        // left Post is disabled again.
        ShadowDialog.getLatestDialog().findViewById(R.id.article_image_dialog_remove_article_btn).performClick();
        assertFalse(card.isShown());
        assertFalse(wallPost.findViewById(R.id.tv_post).isEnabled());
    }

    @Test
    public void postsPhotosPickedOnTheDeviceIntoAGroup() throws Exception {
        // Three 2000x1500 photos of plain colours in a device album named Camera.
        DeviceMediaStore media = DeviceMediaStore.install();
        for (String name : new String[]{"red", "green", "blue"}) {
            media.addPhoto("Camera", name + ".jpg", 2000, 1500, Color.parseColor(name));
        }
        // Grants storage access and reports a camera, which the picker's photo listing and its
        // Take Picture entry are tested with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        // Reaches the group by tapping the group name link inside post 504's author line.
        FeedTest.tapLink((TextView) card(main, 504).findViewById(R.id.profile_name), "North Chapter");
        GroupFeedActivity group = AppDriver.followTo(GroupFeedActivity.class);

        group.findViewById(R.id.photo_rl).performClick();
        AlbumSelectActivity picker = AppDriver.followTo(AlbumSelectActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.album_select_grid);
        assertEquals("Take Picture\nCamera\n", AppDriver.visibleTexts(grid));
        // Position 0 is Take Picture, so the Camera album is position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AppDriver.settle(100);
        assertEquals(3, grid.getAdapter().getCount());
        // Selects all three photos; the Done button counts them.
        for (int i = 0; i < 3; i++) grid.performItemClick(grid.getChildAt(i), i, i);
        assertEquals("Done (3)", ((TextView) picker.findViewById(R.id.album_select_done)).getText().toString());
        picker.findViewById(R.id.album_select_done).performClick();
        AppDriver.backTo(group, picker);

        // Choosing Done in the picker leads straight into the compose screen with the picked
        // photos.
        WallPostActivity wallPost = AppDriver.followTo(WallPostActivity.class);
        GridView picked = (GridView) wallPost.findViewById(R.id.wall_post_grid_view_selected_images);
        TextView status = (TextView) wallPost.findViewById(R.id.status_text_field);
        assertTrue(AppDriver.runUntil(() -> status.getText().toString().startsWith("Estimated"), AppDriver.TIMEOUT_MS));
        assertEquals(3, picked.getAdapter().getCount());
        // Tapping a picked photo removes it, leaving two.
        picked.performItemClick(picked.getChildAt(0), 0, 0);
        assertEquals(2, picked.getAdapter().getCount());
        wallPost.findViewById(R.id.camera_photo).performClick();
        picker = AppDriver.followTo(AlbumSelectActivity.class);
        // Reopening the picker from the compose screen keeps the two remaining photos selected.
        assertEquals("Done (2)", ((TextView) picker.findViewById(R.id.album_select_done)).getText().toString());
        picker.findViewById(R.id.album_select_done).performClick();
        AppDriver.backTo(wallPost, picker);
        assertEquals(2, picked.getAdapter().getCount());
        // Two small JPEGs to upload, though their bitmaps take 3 MB each in memory.
        assertTrue(AppDriver.runUntil(() -> wallPost.findViewById(R.id.tv_post).isEnabled(), AppDriver.TIMEOUT_MS));
        assertEquals("Estimated Post Size: 0 MB", status.getText().toString());
        ((EditText) wallPost.findViewById(R.id.et_post)).setText("New sails");

        post(wallPost);
        AppDriver.backTo(group, wallPost);
        // Posted from a group, the row names the group after the author.
        assertTrue(AppDriver.runUntil(() -> firstPost(group).contains("Alice Archer posted in North Chapter\nJust Now\nAmbassador\nNew sails"), AppDriver.TIMEOUT_MS));
        // The posted card's gallery shows both photos.
        assertEquals(2, ((GridView) firstPostView(group).findViewById(R.id.photo_gallery_gridview1)).getAdapter().getCount());
    }

    @Test
    public void removingAPhotoWhileThePostSizeIsCountedCrashesNothing() throws Exception {
        DeviceMediaStore media = DeviceMediaStore.install();
        // The photo files' paths in the public DCIM/Camera folder, used to build the Image entries
        // the album picker would return.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        ArrayList<Image> photos = new ArrayList<>();
        for (String name : new String[]{"red", "green", "blue"}) {
            Uri uri = media.addPhoto("Camera", name + ".jpg", 4000, 3000, Color.parseColor(name));
            photos.add(new Image(ContentUris.parseId(uri), name + ".jpg", new File(camera, name + ".jpg").getPath(), uri, true));
        }
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions thrown on background threads during the size count are collected here instead
        // of ending the run; the previous handler is put back in the finally block so later tests
        // get it again.
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash)); // on a device, the app would end
        try {
            AppDriver.signIn("alice", "harbour1", false);
            WallPostActivity wallPost = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), WallPostActivity.class));
            // The album selection returns the photos, and the user removes the first one while their sizes are counted.
            wallPost.onActivityResult(WallPostActivity.WALLPOST_SELECT_IMAGE_REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("images", photos));
            ((GridView) wallPost.findViewById(R.id.wall_post_grid_view_selected_images)).performItemClick(null, 0, 0);
            TextView status = (TextView) wallPost.findViewById(R.id.status_text_field);
            assertTrue(AppDriver.runUntil(() -> status.getText().toString().startsWith("Estimated"), AppDriver.TIMEOUT_MS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
        // An empty list means no thread crashed while the removed photo was being counted.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void shareScreenSharesOnlyWithTextAndCancelCloses() {
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        card(main, 502).findViewById(R.id.ll_share).performClick();
        FeedTest.popup().findViewById(R.id.ll_writepost).performClick();
        ShareActivity share = AppDriver.followTo(ShareActivity.class);
        assertTrue(AppDriver.visibleTexts(share.getWindow().getDecorView()).startsWith("Share\nShare Post\n"));
        // With no text the share screen's Post is not clickable, so it shares only with text.
        assertFalse(share.findViewById(R.id.tv_post).isClickable());
        // Cancel closes the share screen at once, without waiting.
        share.findViewById(R.id.tv_cancel).performClick();
        assertTrue(share.isFinishing());

        card(main, 502).findViewById(R.id.ll_share).performClick();
        FeedTest.popup().findViewById(R.id.ll_writepost).performClick();
        share = AppDriver.followTo(ShareActivity.class);
        ((EditText) share.findViewById(R.id.et_post)).setText("Worth a look.");
        assertTrue(share.findViewById(R.id.tv_post).isClickable());
        share.findViewById(R.id.tv_post).performClick();
        assertTrue(AppDriver.runUntil(share::isFinishing, AppDriver.TIMEOUT_MS));
        assertEquals("Post was shared", ShadowToast.getTextOfLatestToast());
        // FeedTest follows the share into the reloaded feed.
    }

    @Test
    public void textSharedFromAnotherAppOpensTheWallPostScreen() {
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        // The main screen is closed so the shared text starts the app's entry flow afresh.
        main.finish();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Tide tables for April")
                .setPackage(main.getPackageName());
        // Resolving ACTION_SEND for plain text within the app's own package must land on
        // SplashActivity, which is then expected to pass the text on to the compose screen.
        ActivityInfo target = main.getPackageManager().resolveActivity(send, 0).activityInfo;
        assertEquals(SplashActivity.class.getName(), target.name);
        AppDriver.open(send.setClassName(target.packageName, target.name));
        WallPostActivity wallPost = AppDriver.followTo(WallPostActivity.class);
        assertEquals("Tide tables for April", ((EditText) wallPost.findViewById(R.id.et_post)).getText().toString());
        // The shared text is prefilled, so Post is enabled with no typing.
        assertTrue(wallPost.findViewById(R.id.tv_post).isEnabled());
    }
}
