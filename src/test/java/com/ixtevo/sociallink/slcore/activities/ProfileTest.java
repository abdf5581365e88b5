/*
 * Tests ProfileActivity under Robolectric against the shared MembersServer; each test first sets
 * the server's data through load, which is data.json with one text swapped. openAuthor signs in,
 * waits for a post to reach the feed, taps its author's picture and waits for the profile content
 * to show. texts reads the whole window's visible text, and tapAndWait taps a button and waits
 * until that text shows a given connection state. The last test instead goes from the More tab to
 * the member's own profile, through the album picker and the cropper, and checks the new photo's
 * colour on both screens.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.DeviceMediaStore;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.cropper.CropImage;
import com.ixtevo.sociallink.slcore.cropper.CropImageActivity;
import com.ixtevo.sociallink.slcore.fragments.FeedTest;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewing a profile, connecting from it, and changing one's own photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Read once when the server starts and again by every load call. Because each load edits a
     * fresh copy of the file's text, edits never build up across tests.
     */
    private static final File DATA = new File("stubs/server/data.json");
    private static MembersServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(DATA);
    }

    /** Gives the server data.json with one text replaced. */
    private static void load(String from, String to) throws Exception {
        // String.replace swaps every occurrence. Removing "WorkPhoneAreaCode": "555", therefore
        // drops that key from each member whose JSON holds exactly that text. A from text that is
        // absent leaves the data as it is in the file.
        server.load(new String(Files.readAllBytes(DATA.toPath()), "UTF-8").replace(from, to));
    }

    /** Signs in and opens the profile of the author of a post in the feed, once it has loaded. */
    private static ProfileActivity openAuthor(String user, String password, int postId) {
        MainActivity main = AppDriver.signIn(user, password, false);
        // The row only exists to be clicked once the post is in the loaded feed; getIndexForItemId
        // returns null until it arrives.
        assertTrue(AppDriver.runUntil(() -> FeedTest.feed(main).getIndexForItemId(postId, true) != null, AppDriver.TIMEOUT_MS));
        FeedTest.row(main, postId).findViewById(R.id.profile_image).performClick();
        ProfileActivity profile = AppDriver.followTo(ProfileActivity.class);
        // Waiting for the content means the texts read afterwards are those of the loaded profile.
        assertTrue(AppDriver.runUntil(() -> profile.findViewById(R.id.profile_content).isShown(), AppDriver.TIMEOUT_MS));
        return profile;
    }

    private static String texts(Activity screen) {
        // The decor view covers the whole window, so the result holds the header and every visible
        // field, one per line.
        return AppDriver.visibleTexts(screen.getWindow().getDecorView());
    }

    /** Taps a button and waits for the profile to show this connection state. */
    private static void tapAndWait(ProfileActivity profile, int button, String shows) {
        profile.findViewById(button).performClick();
        boolean shown = AppDriver.runUntil(() -> texts(profile).contains(shows), AppDriver.TIMEOUT_MS);
        // The screen's text is the assertion message, so a timeout reports which state the profile
        // actually showed.
        assertTrue(texts(profile), shown);
    }

    @Test
    public void viewsAProfileAndHandsEmailAndPhoneToTheSystem() throws Exception {
        load("", "");
        ProfileActivity profile = openAuthor("ben", "harbour2", 501);
        // The lines are, in view order: name, location, work line, connection state, the two
        // action buttons, then the contact block. The work line joins title and employer with " at
        // ".
        assertEquals("Alice Archer\nPortsmouth, NH\nAlice Archer\nNaval Architect at Keel & Co\nConnected\nEmail\nCall\n"
                + "alice@example.org\n555-0102\n4 Dock Road\nPortsmouth, NH 03801\nUnited States\n", texts(profile));
        assertTrue(profile.findViewById(R.id.profile_ambassador_badge_image).isShown());
        ImageView background = (ImageView) profile.findViewById(R.id.iv_main_profile_bg);
        assertTrue(AppDriver.runUntil(() -> background.getDrawable() != null, AppDriver.TIMEOUT_MS));
        // The picture edit overlay stays hidden on another member's profile; the last test expects
        // it to show on the member's own.
        assertFalse(profile.findViewById(R.id.activity_profile_pic_edit_overlay).isShown());

        profile.findViewById(R.id.profile_activity_email_btn).performClick();
        // Email goes out wrapped in a chooser whose EXTRA_INTENT is a SENDTO with a mailto URI
        // holding the member's address.
        Intent chooser = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("alice@example.org", email.getData().getSchemeSpecificPart());
        profile.findViewById(R.id.profile_activity_phone_btn).performClick();
        Intent dial = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the area code and the number joined by a hyphen; the next test
        // removes the area code and expects the number alone.
        assertEquals("tel:555-0102", dial.getData().toString());

        profile.findViewById(R.id.iv_main_profile_pic).performClick();
        GalleryActivity gallery = AppDriver.followTo(GalleryActivity.class);
        // Tapping the headshot opens the gallery with the headshot's URL on the server as its
        // first entry.
        assertEquals(server.getBaseUrl() + "images/headshots/alice.png", gallery.getIntent().getStringArrayListExtra("URLS_EXTRA_KEY").get(0));
    }

    @Test
    public void aPhoneWithoutAnAreaCodeShowsTheNumberAlone() throws Exception {
        load("\"WorkPhoneAreaCode\": \"555\", ", "");
        ProfileActivity profile = openAuthor("ben", "harbour2", 501);
        assertEquals("0102", ((TextView) profile.findViewById(R.id.tv_profile_phone)).getText().toString());
    }

    @Test
    public void anEmployerWithoutATitleShowsOnceAfterReloads() throws Exception {
        load("\"WorkTitle\": \"Naval Architect\", ", "");
        ProfileActivity profile = openAuthor("ben", "harbour2", 501);
        // Bringing the profile back reloads it. After a second of settling, the job line must show
        // the employer once, neither repeated by the reload nor followed by " at ".
        AppDriver.backTo(profile, null);
        AppDriver.settle(1000);
        assertEquals("Keel & Co", ((TextView) profile.findViewById(R.id.tv_job_title)).getText().toString());
    }

    @Test
    public void aProfileWithoutPersonalInformationStillShows() throws Exception {
        // Inserts a null PersonalInformation at the start of the Marine Biologist profile, and the
        // screen must still show that profile's work line.
        load("\"Profile\": {\"WorkTitle\": \"Marine Biologist\"", "\"Profile\": {\"PersonalInformation\": null, \"WorkTitle\": \"Marine Biologist\"");
        ProfileActivity profile = openAuthor("ben", "harbour2", 503);
        assertTrue(texts(profile).contains("Marine Biologist at Tidewater Lab\n"));
    }

    @Test
    public void connectSendsARequest() throws Exception {
        load("", "");
        ProfileActivity profile = openAuthor("ben", "harbour2", 503);
        // Post 503's author is not connected to this member, so Connect is offered, and tapping it
        // must show Request Sent.
        assertTrue(texts(profile).contains("Chloe Chen\nMarine Biologist at Tidewater Lab\n"));
        tapAndWait(profile, R.id.profile_activity_connect_btn, "Request Sent");
    }

    @Test
    public void acceptAPendingRequest() throws Exception {
        load("", "");
        ProfileActivity profile = openAuthor("alice", "harbour1", 503);
        // A request is pending toward the signed-in member, so both Accept and Deny show; Accept
        // must turn the state to Connected.
        assertTrue(profile.findViewById(R.id.profile_activity_deny_btn).isShown());
        tapAndWait(profile, R.id.profile_activity_accept_btn, "Connected");
    }

    @Test
    public void denyAPendingRequest() throws Exception {
        load("", "");
        ProfileActivity profile = openAuthor("alice", "harbour1", 503);
        // Every line ends in a newline, so this matches only a line ending in Connect and not one
        // reading Connected.
        tapAndWait(profile, R.id.profile_activity_deny_btn, "Connect\n");
        assertFalse(profile.findViewById(R.id.profile_activity_accept_btn).isShown());
    }

    @Test
    public void aSentRequestIsCancelled() throws Exception {
        load("", "");
        ProfileActivity profile = openAuthor("alice", "harbour1", 505);
        assertTrue(texts(profile).contains("Dev Dutta\n"));
        // Here the connected button belongs to a sent request; tapping it cancels the request, and
        // the Connect line must come back.
        tapAndWait(profile, R.id.profile_activity_connected_btn, "Connect\n");
    }

    @Test
    public void changesOwnPhotoThroughPickerAndCropper() throws Exception {
        load("", "");
        // The media store gets one 1200 by 800 teal photo in a Camera album, and storage write
        // permission is granted before the picker opens.
        DeviceMediaStore.install().addPhoto("Camera", "teal.jpg", 1200, 800, Color.rgb(0, 128, 128));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        // rl_profile sits in the More tab, which is index 4 in the tab order and was selected just
        // before.
        main.findViewById(R.id.rl_profile).performClick();
        ProfileActivity profile = AppDriver.followTo(ProfileActivity.class);
        // The edit overlay showing confirms that this is the signed-in member's own profile.
        assertTrue(AppDriver.runUntil(() -> profile.findViewById(R.id.activity_profile_pic_edit_overlay).isShown(), AppDriver.TIMEOUT_MS));

        profile.findViewById(R.id.activity_profile_pic_edit_btn).performClick();
        AlbumSelectActivity picker = AppDriver.followTo(AlbumSelectActivity.class);
        // The picker is asked for at most one image.
        assertEquals(1, picker.getIntent().getIntExtra("image_limit", 0));
        GridView grid = (GridView) picker.findViewById(R.id.album_select_grid);
        // The same grid position is tapped twice with a short settle between, so the second tap
        // acts on whatever the grid shows after the first. Done then returns the choice.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.settle(100);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker.findViewById(R.id.album_select_done).performClick();
        // Returning to the profile from the picker hands the choice back, and the cropper opens
        // next.
        AppDriver.backTo(profile, picker);

        CropImageActivity crop = AppDriver.followTo(CropImageActivity.class);
        assertTrue(texts(crop).contains("Crop Photo"));
        crop.findViewById(R.id.crop_crop_btn).performClick();
        BitmapFactory.Options cropped = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to check the size without loading the
        // pixels.
        cropped.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath())) {
            BitmapFactory.decodeStream(in, null, cropped);
        }
        // The crop of the 1200 by 800 photo must be a non-empty square.
        assertTrue(cropped.outWidth > 0 && cropped.outWidth == cropped.outHeight);
        AppDriver.backTo(profile, crop);
        View headshot = profile.findViewById(R.id.iv_main_profile_pic);
        int teal = Color.rgb(0, 128, 128);
        // NATIVE graphics mode gives bitmaps real pixels, which is what lets showsColour find teal
        // once the new photo is drawn.
        assertTrue(AppDriver.runUntil(() -> AppDriver.showsColour(headshot, teal), AppDriver.TIMEOUT_MS));

        profile.finish();
        // With the profile finished and the main screen back in front, the headshot in the More
        // tab must turn teal as well.
        AppDriver.backTo(main, profile);
        View moreHeadshot = main.findViewById(R.id.rl_profile).findViewById(R.id.profile_image);
        assertTrue(AppDriver.runUntil(() -> AppDriver.showsColour(moreHeadshot, teal), AppDriver.TIMEOUT_MS));
    }
}
