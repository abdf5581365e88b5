/*
 * Starts the app as the launcher or a share would, through its launch intent or SplashActivity,
 * and follows it from screen to screen with AppDriver while the MembersServer answers. Data is
 * reloaded from data.json before each test. alertAfter runs an action, waits for the new alert it
 * raises, dismisses it with its negative button and returns its message; most checks read what the
 * app reports this way. The tests cover push registration at sign in, a saved session at a later
 * start, an unreachable server, the login checks, a user name shared by several members, shared
 * text, password reset and sign out.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.service.InstanceIDListenerService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.stubs.server.MembersServer;
import com.ixtevo.sociallink.ymconnect.activities.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, the saved session at start, password reset and sign out, from the app's launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static MembersServer server;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    @Before
    public void freshData() throws Exception {
        // Reloads the file as it is before each test, so data changed by an earlier test is
        // replaced.
        server.load(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
    }

    private Intent launcher() {
        // This is the same intent the home screen uses, so start-up goes through the app's
        // launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private LoginActivity loginScreen() {
        AppDriver.open(launcher());
        // With no saved session, the launcher ends on the login screen.
        return AppDriver.followTo(LoginActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Runs the action, waits for the alert it brings up, taps its OK / Don't Allow and returns its message. */
    private static String alertAfter(Runnable action) {
        // The alert from before the action is remembered, so a dialog left over from an earlier
        // step cannot pass for the new one.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        assertTrue("no alert", AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), AppDriver.TIMEOUT_MS));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        // The negative button is the OK or Don't Allow named above. For the push question, tapping
        // it declines.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the tap on through a message
        return message;
    }

    private static Runnable tap(Activity screen, int id) {
        // Returns the tap without running it, so alertAfter can note the current alert before the
        // tap happens.
        return () -> screen.findViewById(id).performClick();
    }

    @Test
    public void allowRegistersTheDeviceWithTheInstanceIdToken() {
        // Starts the service before sign in, as on a first start; the token FirebaseInstanceId
        // then reports must reach the server.
        Robolectric.buildService(InstanceIDListenerService.class).create().startCommand(0, 1); // the push host's first start
        // Passing true accepts the push question, so member 101 must then have push on and must
        // not be asked again.
        UserSessionManager session = AppDriver.signIn("alice", "harbour1", true).getUserSessionManager();

        assertEquals(101, session.getMemberId());
        assertTrue(session.isPushNotificationsEnabled() && !session.needToAskAboutPushNotifications());
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // The token reaches the server some time after sign in, so the test waits until the server
        // lists it for member 101.
        assertTrue(AppDriver.runUntil(() -> server.deviceTokens(101).contains(token), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void savedSessionOpensTheMainScreenWithTheExchangeToken() {
        UserSessionManager session = AppDriver.signIn("alice", "harbour1", false).getUserSessionManager();
        // Declining leaves push off but still records the answer, so the question is not asked
        // again, and no token reaches the server.
        assertFalse(session.isPushNotificationsEnabled() || session.needToAskAboutPushNotifications());
        assertTrue(server.deviceTokens(101).isEmpty());

        server.forgetSessions(); // a later start: the session cookie is gone, the exchange token is kept
        Activity splash = AppDriver.open(launcher());
        AppDriver.followTo(MainActivity.class); // no push question again
        // The splash must go straight to the main screen without the login screen, then finish;
        // its background image must already have been set.
        assertTrue(splash.isFinishing());
        assertNotNull(((ImageView) splash.findViewById(R.id.activity_splash_background_image)).getDrawable());
    }

    @Test
    public void unreachableServerShowsTheErrorAndOkCloses() throws Exception {
        AppDriver.signIn("alice", "harbour1", false);
        // Kept so that the server can be restarted on the same port.
        int port = server.getPort();
        server.stop();
        try {
            // A captured local must be effectively final, so the lambda hands out the splash it
            // opens through this one-slot array.
            final Activity[] splash = new Activity[1];
            assertEquals("Error contacting server. Please check your connection and try again.",
                    alertAfter(() -> splash[0] = AppDriver.open(launcher())));
            // Tapping OK on the error must close the splash.
            assertTrue(splash[0].isFinishing());
        } finally {
            // Restarting in finally leaves the server running for the following tests even if an
            // assertion here fails.
            server.start(port);
        }
    }

    @Test
    public void loginChecksShowTheirMessages() {
        LoginActivity login = loginScreen();
        // Each tap of Login comes after one more field is filled: first there is no user name,
        // then no password, then a wrong password; each alert's message is checked.
        assertEquals("Enter User Name", alertAfter(tap(login, R.id.login_activity_login_btn)));
        type(login, R.id.username_edt, "alice");
        assertEquals("Enter Password", alertAfter(tap(login, R.id.login_activity_login_btn)));
        type(login, R.id.paswrd_edtx, "wrong");
        assertEquals("The user name or password is not right.", alertAfter(tap(login, R.id.login_activity_login_btn)));

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With the default network marked inactive, the same tap must report that no network is
        // available.
        network.setDefaultNetworkActive(false);
        try {
            assertEquals("network is not available", alertAfter(tap(login, R.id.login_activity_login_btn)));
        } finally {
            network.setDefaultNetworkActive(true); // Robolectric does not reset it for the next test
        }
        // None of these attempts may leave a session behind.
        assertFalse(login.getUserSessionManager().hasSession());
    }

    @Test
    public void userNameOfSeveralMembersAsksForTheEmail() {
        LoginActivity login = loginScreen();
        // This user name and password match more than one member, so login must hide both fields
        // and ask for an email address instead.
        type(login, R.id.username_edt, "sam");
        type(login, R.id.paswrd_edtx, "tide2024");
        View email = login.findViewById(R.id.email_edt);
        login.findViewById(R.id.login_activity_login_btn).performClick();
        assertTrue(AppDriver.runUntil(() -> email.getVisibility() == View.VISIBLE, AppDriver.TIMEOUT_MS));
        assertEquals(View.GONE, login.findViewById(R.id.username_edt).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.paswrd_edtx).getVisibility());
        assertTrue(AppDriver.visibleTexts(login.getWindow().getDecorView()).contains(login.getString(R.string.multi_account_match_err_msg)));
        // Tapping Login with the email field empty gets its own alert.
        assertEquals("Enter Email Address", alertAfter(tap(login, R.id.login_activity_login_btn)));

        // Close backs out of the email step to the user name and password fields. They still hold
        // their text, so the next Login asks for the email again.
        login.findViewById(R.id.login_activity_close_btn).performClick();
        assertEquals(View.GONE, email.getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.username_edt).getVisibility());

        login.findViewById(R.id.login_activity_login_btn).performClick();
        assertTrue(AppDriver.runUntil(() -> email.getVisibility() == View.VISIBLE, AppDriver.TIMEOUT_MS));
        type(login, R.id.email_edt, "sam.stone@example.org");
        alertAfter(tap(login, R.id.login_activity_login_btn)); // the push question
        AppDriver.followTo(MainActivity.class);
        // The email picks member 106 among the members sharing the user name.
        assertEquals(106, login.getUserSessionManager().getMemberId());
    }

    @Test
    public void sharedTextOpensTheWallPostAfterLoginOrAtOnceWithASession() {
        // A text share aimed at SplashActivity, which is how the system delivers text shared to
        // the app.
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app, SplashActivity.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Harbour day on Saturday");
        AppDriver.open(share);
        LoginActivity login = AppDriver.followTo(LoginActivity.class);
        type(login, R.id.username_edt, "alice");
        type(login, R.id.paswrd_edtx, "harbour1");
        alertAfter(tap(login, R.id.login_activity_login_btn)); // the push question

        // After login the shared text is carried on to the wall post screen, already filled in.
        WallPostActivity wallPost = AppDriver.followTo(WallPostActivity.class);
        assertEquals("Harbour day on Saturday", ((EditText) wallPost.findViewById(R.id.et_post)).getText().toString());

        AppDriver.open(share); // signed in now: the splash opens the wall post itself
        wallPost = AppDriver.followTo(WallPostActivity.class);
        assertEquals("Harbour day on Saturday", ((EditText) wallPost.findViewById(R.id.et_post)).getText().toString());
    }

    @Test
    public void resetPasswordFromForgot() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_forgot).performClick();
        ResetPasswordActivity reset = AppDriver.followTo(ResetPasswordActivity.class);

        // A partial user name: after half a second the progress bar must be gone and no toast may
        // have been shown.
        type(reset, R.id.username_edt, "ali");
        reset.findViewById(R.id.submit_btn).performClick();
        AppDriver.settle(500);
        assertEquals(View.GONE, reset.findViewById(R.id.pbProgress).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(reset, R.id.username_edt, "");
        type(reset, R.id.email_edtx, "nobody@example.org");
        reset.findViewById(R.id.submit_btn).performClick();
        assertTrue(AppDriver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, AppDriver.TIMEOUT_MS));
        // An email that matches no account gets a toast, not an alert.
        assertEquals("No account has that user name or email address.", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.email_edtx, "");
        type(reset, R.id.username_edt, "alice");
        // A known user name gets the success alert naming the account's email. LoginActivity is
        // then started with CLEAR_TOP, which removes the reset screen above it.
        assertEquals("We have sent a link to reset your password to alice@example.org.", alertAfter(tap(reset, R.id.submit_btn)));
        Intent back = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void signOutFromTheMoreTab() {
        MainActivity main = AppDriver.signIn("alice", "harbour1", false);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        // The last tab holds the sign-out button. Its view may not exist until that tab's page is
        // built, hence the null check in the wait.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        assertTrue(AppDriver.runUntil(() -> main.findViewById(R.id.btn_sign_out) != null
                && main.findViewById(R.id.btn_sign_out).isShown(), AppDriver.TIMEOUT_MS));

        main.findViewById(R.id.btn_sign_out).performClick();
        // The session is cleared at once, before the login screen is reached.
        assertFalse(main.getUserSessionManager().hasSession());
        AppDriver.followTo(LoginActivity.class);

        // A fresh start from the launcher must still land on login, so nothing restores the
        // session.
        AppDriver.open(launcher());
        AppDriver.followTo(LoginActivity.class);
    }
}
