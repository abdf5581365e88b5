/*
 * Collects device facts into a LinkedHashMap, so BuildInfoActivity lists them in the order they
 * are put here.
 */
package com.talralio.sdk.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device facts that go with a feedback and show on the build info screen.
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    public static Map<String, Object> getSystemInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        // sdkInt and densityDpi go in as Integer values, the rest as strings.
        info.put("sdkInt", Build.VERSION.SDK_INT);
        // Taken from the activity's current display metrics, for example "1080x1920".
        info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        info.put("densityDpi", metrics.densityDpi);
        info.put("locale", Locale.getDefault().toString());
        return info;
    }
}
