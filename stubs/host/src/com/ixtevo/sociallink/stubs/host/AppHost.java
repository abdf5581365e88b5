package com.ixtevo.sociallink.stubs.host;

import android.app.Activity;
import android.content.Intent;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.service.InstanceIDListenerService;
import com.ixtevo.sociallink.stubs.server.MembersServer;
import com.talralio.sdk.demo.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Stands in for the device that hosts the app (the start command, not a test): starts the members' server
 * stand-in with stubs/server/data.json, points the app at it, and under Robolectric creates the application,
 * starts the instance-id service as the push host does on a first start, opens the launcher activity that the
 * manifest names, follows the app to the first screen the user sees, prints that screen's texts and writes a
 * screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @org.junit.BeforeClass
    public static void startServer() throws Exception {
        MembersServer server = MembersServer.shared(new File("stubs/server/data.json"));
        System.setProperty("talralio.feedback.url", server.getBaseUrl() + "Feedback");
        System.out.println("Members' server stand-in: " + server.getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        Robolectric.buildService(InstanceIDListenerService.class).create().startCommand(0, 1);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppDriver.open(launcher);
        System.out.println("Started " + screen.getClass().getName());

        Intent next;
        while ((next = AppDriver.nextStartedActivity(AppDriver.TIMEOUT_MS)) != null) {
            Activity opened = AppDriver.open(next);
            System.out.println("Opened " + opened.getClass().getName());
            if (!(opened instanceof DemoActivity)) {
                screen = opened;
                if (!screen.isFinishing()) break;
            }
        }

        System.out.println("--- " + screen.getClass().getSimpleName() + " ---");
        System.out.print(AppDriver.visibleTexts(screen.getWindow().getDecorView()));
        File png = AppDriver.screenshot(screen, new File("target/app-start.png"));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
