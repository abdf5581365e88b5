/*
 * Hooks into the activity lifecycle through setup, which registers a FeedbackTrigger on the
 * application. The trigger tracks which app screen is resumed and keeps a ShakeDetector on the
 * accelerometer only while one is. On a shake it draws that screen into a PNG in the cache folder
 * and starts FeedbackActivity with the file's path. The first app screen that stays resumed for
 * two seconds also gets DemoActivity, once, as recorded by a flag in shared preferences.
 */
package com.talralio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.talralio.sdk.buildinfo.BuildInfoActivity;
import com.talralio.sdk.demo.DemoActivity;
import com.talralio.sdk.feedback.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Makes feedback reachable from every screen of the app: while an app screen is in front, shaking
 * the device takes a screenshot of it and opens FeedbackActivity with it. On the app's first start
 * DemoActivity tells the user so.
 */
public final class TalraLio {

    /**
     * The preferences file and key that record whether the hint was shown.
     */
    static final String PREFERENCES = "talralio";
    static final String PREF_DEMO_SHOWN = "demo_shown";
    private static final long DEMO_DELAY_MS = 2000;
    /**
     * The name is fixed, so each shake overwrites the previous screenshot instead of adding files
     * to the cache folder.
     */
    static final String SCREENSHOT_FILE = "bb_screenshot.png";

    private TalraLio() {
    }

    /**
     * Each call registers a further trigger, so this belongs where it runs once per process, such
     * as Application.onCreate.
     */
    public static void setup(Application application) {
        application.registerActivityLifecycleCallbacks(new FeedbackTrigger(application));
    }

    /**
     * Keeps the app screen in front and listens for shakes only while there is one; the kit's own
     * screens are left out.
     */
    private static final class FeedbackTrigger implements Application.ActivityLifecycleCallbacks, ShakeDetector.OnShakeListener {

        private final Application application;
        private final SensorManager sensorManager;
        private final ShakeDetector shakeDetector = new ShakeDetector(this);
        /**
         * Null while no app screen is resumed, for instance while a kit screen is in front; shakes
         * are ignored then.
         */
        private Activity currentActivity;

        FeedbackTrigger(Application application) {
            this.application = application;
            this.sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Kit screens are skipped, so a shake over FeedbackActivity never screenshots the
            // feedback screen itself, and the hint is never scheduled over them.
            if (activity instanceof FeedbackActivity || activity instanceof BuildInfoActivity || activity instanceof DemoActivity) {
                return;
            }
            currentActivity = activity;
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // A device without an accelerometer gets no shake detection, but the hint is still
            // scheduled below.
            if (accelerometer != null) {
                // Registered on every resume and removed on the matching pause, so the sensor is
                // read only while an app screen is in front.
                sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
            showDemoOnce(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Kit screens are never stored, so their pauses never match and leave the state alone.
            if (activity == currentActivity) {
                sensorManager.unregisterListener(shakeDetector);
                currentActivity = null;
            }
        }

        @Override
        public void onShake() {
            if (currentActivity != null) {
                openFeedback(currentActivity);
            }
        }

        /** Over the first screen that stays a moment (a splash that moves on at once is passed over). */
        private void showDemoOnce(final Activity activity) {
            final SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (preferences.getBoolean(PREF_DEMO_SHOWN, false)) {
                return;
            }
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the delay ends. The screen must still be the resumed one
                    // (a splash that moved on has been paused), and a check posted by another
                    // resume may already have shown the hint.
                    if (activity == currentActivity && !activity.isFinishing() && !preferences.getBoolean(PREF_DEMO_SHOWN, false)) {
                        // apply updates the in-memory value at once, so later checks in this
                        // process see true even before the write reaches disk.
                        preferences.edit().putBoolean(PREF_DEMO_SHOWN, true).apply();
                        activity.startActivity(new Intent(activity, DemoActivity.class));
                    }
                }
            }, DEMO_DELAY_MS);
        }

        /** Draws the activity's window into a PNG in the cache folder and opens FeedbackActivity with it. */
        private void openFeedback(Activity activity) {
            View decorView = activity.getWindow().getDecorView();
            // Before the first layout the window has no size, and a bitmap with a width or height
            // of 0 cannot be created.
            if (decorView.getWidth() == 0 || decorView.getHeight() == 0) {
                return;
            }
            Bitmap screenshot = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(screenshot));
            File file = new File(activity.getCacheDir(), SCREENSHOT_FILE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // When the write fails, no feedback screen opens.
                Timber.e(e, "Could not save the screenshot for feedback");
                return;
            }
            Intent intent = new Intent(activity, FeedbackActivity.class);
            intent.putExtra(FeedbackActivity.EXTRA_SCREENSHOT_PATH, file.getAbsolutePath());
            activity.startActivity(intent);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
