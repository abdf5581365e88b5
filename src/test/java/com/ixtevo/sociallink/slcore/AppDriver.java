package com.ixtevo.sociallink.slcore;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixtevo.sociallink.slcore.activities.LoginActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.talralio.sdk.demo.DemoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the user's device for tests and the start command: runs the main looper while the app's
 * network calls finish, and opens each screen that the app starts, as Android would.
 */
public final class AppDriver {
    public static final long TIMEOUT_MS = 15000;

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds; false when the time runs out first. */
    public static boolean runUntil(Callable<Boolean> condition, long timeoutMs) {
        // The timeout is in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Runs whatever is due first, so the condition sees the results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return true;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The condition is always checked at least once, even with a timeout of 0.
            if (System.currentTimeMillis() > end) return false;
            try {
                // The real sleep lets network threads progress. idleFor then moves the looper
                // clock on, so delayed posts such as the demo's come due.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper for a while, letting network replies arrive. */
    public static void settle(long millis) {
        // The condition is never true, so this always runs the full time.
        runUntil(() -> false, millis);
    }

    /** Waits for the next screen that the app starts; null when none is started in time. */
    public static Intent nextStartedActivity(long timeoutMs) {
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent. getNextStartedActivity takes
        // each intent off the queue.
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    /** Opens the screen that an intent names, through create, start, resume and the first layout. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name a component; the class comes from its name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and makes the window visible.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the app to the next screen it starts and opens it. */
    public static <T extends Activity> T followTo(Class<T> expected) {
        Intent intent = nextStartedActivity(TIMEOUT_MS);
        // The feedback kit's one-time hint lies over the app; the user taps it away.
        if (intent != null && DemoActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStartedActivity(TIMEOUT_MS);
        }
        if (intent == null) throw new AssertionError("no screen was started; expected " + expected.getSimpleName());
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return open(intent);
    }

    /**
     * The user comes back to a screen when the one on top (opened with open or followTo) closes: the
     * screen below gets the result that the closed one set, if any, and resumes.
     */
    public static void backTo(Activity below, Activity closed) {
        // Pause first, then result, then resume: the order Android keeps when a screen on top
        // closes.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(below);
        if (closed != null && shadowOf(closed).getResultIntent() != null) {
            // The result passes through the system, so the screen below gets a copy.
            android.os.Parcel parcel = android.os.Parcel.obtain();
            shadowOf(closed).getResultIntent().writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent result = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            shadowOf(below).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), result);
        }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One call that another member makes; done is its reply handler. */
    public interface MemberCall {
        void on(com.ixtevo.sociallink.slcore.service.DataService service, android.content.Context context,
                com.ixtevo.sociallink.slcore.service.ResponseHandler done);
    }

    /**
     * Another member acts on the server (likes, comments, asks to connect...) through the app's own DataService,
     * signed in with a session of its own, kept in preferences of its own, so the user's session stays as it is.
     */
    public static void actAs(String userName, String password, MemberCall... calls) {
        android.content.Context own = new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public android.content.SharedPreferences getSharedPreferences(String name, int mode) {
                // A suffix on every preferences name, e.g. "session" becomes "session-member1",
                // keeps this member's session apart.
                return super.getSharedPreferences(name + "-" + userName, mode);
            }
        };
        com.ixtevo.sociallink.slcore.utils.UserSessionManager session = new com.ixtevo.sociallink.slcore.utils.UserSessionManager(own);
        com.ixtevo.sociallink.slcore.service.DataService service = new com.ixtevo.sociallink.slcore.service.DataService(own, session);
        com.ixtevo.sociallink.slcore.models.UserCredentials credentials = new com.ixtevo.sociallink.slcore.models.UserCredentials();
        credentials.setUsername(userName);
        credentials.setPassword(password);
        credentials.setIncludeMemberConfig(true);
        credentials.setIncludeExchangeToken(true);
        credentials.setUserType("Member");
        credentials.setClientID(com.ixtevo.sociallink.slcore.utils.Utility.getStaticClientId(own));
        Object[] login = new Object[1];
        service.login(own, credentials, (ok, reply) -> login[0] = reply);
        // A reply of any kind ends the wait; a failed login then fails at createUserLoginSession.
        if (!runUntil(() -> login[0] != null, TIMEOUT_MS)) throw new AssertionError(userName + " could not sign in");
        session.createUserLoginSession((com.ixtevo.sociallink.slcore.models.AuthenticationResponse) login[0]);
        for (MemberCall call : calls) {
            Boolean[] ok = new Boolean[1];
            call.on(service, own, (success, reply) -> ok[0] = success);
            // A null means no reply in time and false means the call failed; either one ends the
            // test.
            if (!runUntil(() -> ok[0] != null, TIMEOUT_MS) || !ok[0]) throw new AssertionError("a call of " + userName + " failed");
        }
    }

    /**
     * Starts the app from its launcher as a signed-out user, signs in on the login screen and answers the
     * push-notification question (allow or not), then opens the main screen.
     */
    public static MainActivity signIn(String userName, String password, boolean allowPushNotifications) {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next;
        // Screens before the login screen, such as a splash, are opened in turn so they can move
        // on.
        while ((next = nextStartedActivity(TIMEOUT_MS)) != null
                && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            open(next);
        }
        if (next == null) throw new AssertionError("the login screen did not open");
        LoginActivity login = open(next);
        ((EditText) login.findViewById(R.id.username_edt)).setText(userName);
        ((EditText) login.findViewById(R.id.paswrd_edtx)).setText(password);
        login.findViewById(R.id.login_activity_login_btn).performClick();
        // Only a dialog that is showing counts; an older dismissed one does not.
        if (!runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), TIMEOUT_MS)) {
            throw new AssertionError("no push-notification question after signing in");
        }
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(allowPushNotifications ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        return followTo(MainActivity.class);
    }

    /** The texts that a user sees on a screen, one a line (an empty field shows its hint). */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown also checks the ancestors, so nothing inside a hidden group is listed.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            // Only an editable field falls back to its hint.
            if ((shown == null || shown.length() == 0) && view instanceof EditText) shown = text.getHint();
            if (shown != null && shown.toString().trim().length() > 0) out.append(shown.toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /**
     * Whether a view shows this colour at its middle, as the user sees it; images drawn with 16 bits a
     * pixel count too (needs @GraphicsMode(NATIVE)).
     */
    public static boolean showsColour(View view, int colour) {
        // At least 1×1, because createBitmap throws for a size of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Alpha is ignored. 8 per channel covers 16-bit images: red and blue keep 5 bits, so they
        // move in steps of 8.
        return Math.abs(android.graphics.Color.red(shown) - android.graphics.Color.red(colour)) <= 8
                && Math.abs(android.graphics.Color.green(shown) - android.graphics.Color.green(colour)) <= 8
                && Math.abs(android.graphics.Color.blue(shown) - android.graphics.Color.blue(colour)) <= 8;
    }

    /** Draws a screen into a PNG file (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folders above the file, so FileOutputStream can open it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
