/*
 * Drives the feedback kit under Robolectric with native graphics, so screenshots and drawn strokes
 * produce real pixels. A shake reported by a shadow accelerometer opens FeedbackActivity with the
 * path of a screenshot file. That activity lets the user mark the image, then opens a dialog for
 * text and posts the text, system info and marked PNG to a URL read from a system property, here
 * the MembersServer. Tests read what the server kept back over HTTP with fetch, and cover close,
 * cancel and back, the build-info screen and the demo that shows once. tearDown clears the
 * property after every test.
 */
package com.talralio.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.stubs.server.MembersServer;
import com.talralio.sdk.buildinfo.BuildInfoActivity;
import com.talralio.sdk.demo.DemoActivity;
import com.talralio.sdk.feedback.FeedbackActivity;
import com.talralio.sdk.feedback.SendFeedbackAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The feedback kit as the app sets it up (SocialLink calls TalraLio.setup): shake, mark, send,
 * close, build info and the one-time demo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackKitTest {

    /**
     * Differs from the white and red used elsewhere, so the centre-pixel check identifies the
     * captured app screen.
     */
    private static final int SCREEN_COLOR = Color.rgb(0, 128, 255);

    private static MembersServer members;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        members = MembersServer.shared(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        // Only the send test sets this property; clearing it stops later tests from posting to the
        // server.
        System.clearProperty(SendFeedbackAsyncTask.FEEDBACK_URL_PROPERTY);
    }

    /** What the members' server stand-in answers to a GET of this path. */
    private static byte[] fetch(String path) throws Exception {
        try (InputStream in = new URL(members.getBaseUrl() + path).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Stops when read returns -1 at end of stream; with an 8192-byte buffer read never
            // returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        }
    }

    private void demoAlreadyShown() {
        // commit writes at once, marking the one-time demo as seen so it cannot take the
        // next-started slot that the shake test reads.
        app.getSharedPreferences(TalraLio.PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(TalraLio.PREF_DEMO_SHOWN, true).commit();
    }

    /** An app screen in one solid colour, in front. */
    private Activity appScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        content.setBackgroundColor(SCREEN_COLOR);
        activity.setContentView(content);
        // Runs a second of main-looper time so layout has happened and the decor view has its
        // size.
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the paused main looper by one second, running posted work and any delayed tasks
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private FeedbackActivity feedbackFor(Bitmap screenshot) throws Exception {
        // The screenshot is handed over by file path, so it is first written to the cache
        // directory as a lossless PNG.
        File file = new File(app.getCacheDir(), "test_screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, FeedbackActivity.class).putExtra(FeedbackActivity.EXTRA_SCREENSHOT_PATH, file.getAbsolutePath());
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Bitmap solid(int color) {
        // A 200 by 400 ARGB_8888 bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void shakeOpensFeedbackWithAScreenshotOfTheCurrentScreen() throws Exception {
        demoAlreadyShown();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        Activity screen = appScreen();

        // Lying still: gravity only.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
        idle();
        // A reading of about 9.81 in total starts nothing, while the next one, about 29.4 in
        // magnitude from (25, 12, 9.81), opens feedback.
        assertNull(nextStarted());

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25, 12, 9.81f}).build());
        idle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());

        Bitmap screenshot;
        try (InputStream in = new FileInputStream(started.getStringExtra(FeedbackActivity.EXTRA_SCREENSHOT_PATH))) {
            screenshot = BitmapFactory.decodeStream(in);
        }
        View decor = screen.getWindow().getDecorView();
        // The screenshot covers the whole decor view at its pixel size, and its centre holds the
        // screen's colour.
        assertEquals(decor.getWidth(), screenshot.getWidth());
        assertEquals(decor.getHeight(), screenshot.getHeight());
        assertEquals(SCREEN_COLOR, screenshot.getPixel(screenshot.getWidth() / 2, screenshot.getHeight() / 2));
    }

    @Test
    public void sendDeliversTextMarkedScreenshotAndSystemInfoToTheStandIn() throws Exception {
        System.setProperty(SendFeedbackAsyncTask.FEEDBACK_URL_PROPERTY, members.getBaseUrl() + "Feedback");

        FeedbackActivity feedback = feedbackFor(solid(Color.WHITE));
        // Mark the middle of the screenshot with a stroke.
        View drawing = feedback.findViewById(R.id.bb_drawing_view);
        // The stroke runs 40 pixels across the middle row, from x - 20 to x + 20.
        float x = drawing.getWidth() / 2f;
        float y = drawing.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 20, y, 0));

        // The send button only opens the text dialog; the real send is the dialog's own send
        // button.
        feedback.findViewById(R.id.bb_feedback_send_btn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.bb_feedback_edit_text)).setText("The button overlaps the title");
        dialog.findViewById(R.id.bb_send_btn).performClick();
        // The activity finishes at once while the upload goes on in the background, hence the
        // polling below.
        assertTrue(feedback.isFinishing());

        // A one-element array lets the lambda hand out the last fetched list for the checks after
        // the wait.
        final JSONArray[] kept = new JSONArray[1];
        assertTrue("the stand-in kept no feedback", AppDriver.runUntil(() -> (kept[0] = new JSONObject(
                new String(fetch("Feedback"), StandardCharsets.UTF_8)).getJSONArray("FeedbackList")).length() > 0, AppDriver.TIMEOUT_MS));
        JSONObject report = kept[0].getJSONObject(0);
        assertEquals("The button overlaps the title", report.getString("text"));
        // systemInfo is a JSON string inside the report, so it is parsed a second time.
        assertEquals(35, new JSONObject(report.getString("systemInfo")).getInt("sdkInt"));
        JSONObject file = report.getJSONArray("Files").getJSONObject(0);
        assertEquals("screenshot", file.getString("Name"));

        byte[] png = fetch(file.getString("Url"));
        // The first four bytes are the PNG signature, read as ISO-8859-1 so byte 0x89 becomes a
        // single character.
        assertEquals("\u0089PNG", new String(png, 0, 4, StandardCharsets.ISO_8859_1));
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The centre is red from the stroke while a corner stays white, so the mark was drawn into
        // the image that was sent.
        assertEquals(Color.RED, sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2));
        assertEquals(Color.WHITE, sent.getPixel(5, 5));
    }

    @Test
    public void closeCancelAndBackFinish() throws Exception {
        FeedbackActivity closed = feedbackFor(solid(Color.WHITE));
        closed.findViewById(R.id.bb_close_btn).performClick();
        idle();
        assertTrue(closed.isFinishing());
        View drawing = closed.findViewById(R.id.bb_drawing_view);
        // After close, the drawing view is also left at scale 1 with no vertical shift.
        assertEquals(1f, drawing.getScaleX(), 0.001f);
        assertEquals(0f, drawing.getTranslationY(), 0.001f);

        FeedbackActivity cancelled = feedbackFor(solid(Color.WHITE));
        cancelled.findViewById(R.id.bb_feedback_send_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel both dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.bb_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cancelled.isFinishing());

        FeedbackActivity backed = feedbackFor(solid(Color.WHITE));
        backed.findViewById(R.id.bb_feedback_send_btn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Back on the dialog acts like cancel: dialog gone, activity finishing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(backed.isFinishing());
    }

    @Test
    public void keysReachTheFeedbackText() throws Exception {
        FeedbackActivity feedback = feedbackFor(solid(Color.WHITE));
        feedback.findViewById(R.id.bb_feedback_send_btn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = (EditText) dialog.findViewById(R.id.bb_feedback_edit_text);
        text.setText("Typo");
        // With the cursor at the end and focus on the field, DEL sent through the dialog removes
        // the last character, so Typo becomes Typ.
        text.setSelection(4);
        text.requestFocus();

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

        assertEquals("Typ", text.getText().toString());
    }

    @Test
    public void infoOpensBuildInfoWithTheVersion() throws Exception {
        FeedbackActivity feedback = feedbackFor(solid(Color.WHITE));
        feedback.findViewById(R.id.bb_info_btn).performClick();
        Intent started = nextStarted();
        assertEquals(BuildInfoActivity.class.getName(), started.getComponent().getClassName());

        BuildInfoActivity info = Robolectric.buildActivity(BuildInfoActivity.class, started).setup().get();
        PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        String text = ((TextView) info.findViewById(R.id.bb_build_info_text)).getText().toString();
        assertTrue(text, text.contains("Package: " + app.getPackageName()));
        assertTrue(text, text.contains("Version name: " + packageInfo.versionName));
        assertTrue(text, text.contains("Version code: " + packageInfo.versionCode));
        assertTrue(text, text.contains("sdkInt: 35"));
    }

    @Test
    public void demoShowsOnceAndClosesOnATap() {
        // A screen already finishing is idled 3 seconds so any delayed demo start would have run,
        // and none does.
        Activity splash = appScreen();
        splash.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull("not over a screen that moves on at once", nextStarted());

        appScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = nextStarted();
        assertEquals(DemoActivity.class.getName(), started.getComponent().getClassName());
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, started).setup().get();
        // A tap anywhere on the root closes the demo.
        demo.findViewById(R.id.bb_demo_root).performClick();
        assertTrue(demo.isFinishing());

        // By the third screen the demo has been shown once, so nothing starts.
        appScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted());
    }
}
