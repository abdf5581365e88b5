/*
 * Checks through Robolectric that launching the package's launch intent shows the splash activity
 * first, which then moves to the login screen and finishes itself when no member is signed in. A
 * stub members server is started once for the class from the JSON data file before any test runs.
 */
package com.ixtevo.sociallink.slcore;

import android.app.Activity;
import android.content.Intent;

import com.ixtevo.sociallink.slcore.activities.LoginActivity;
import com.ixtevo.sociallink.stubs.server.MembersServer;
import com.ixtevo.sociallink.ymconnect.activities.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts from the launcher activity that the manifest names to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        MembersServer.shared(new File("stubs/server/data.json"));
    }

    @Test
    public void launcherOpensTheLoginScreenWithoutASession() {
        // The intent comes from the package manager, so the test starts whichever activity the
        // manifest marks as the launcher instead of naming a class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = AppDriver.open(launcher);
        assertEquals(SplashActivity.class, splash.getClass());

        LoginActivity login = AppDriver.followTo(LoginActivity.class);
        String texts = AppDriver.visibleTexts(login.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Username") && texts.contains("Password") && texts.contains("Version: 1.0"));
        assertTrue(splash.isFinishing());
    }
}
