/*
 * Builds one block of text and puts it into a single TextView. It starts with the package name and
 * version name and code, followed by a heading and one "key: value" line per entry of
 * SystemUtils.getSystemInfo, in the map's order.
 */
package com.talralio.sdk.buildinfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.talralio.sdk.R;
import com.talralio.sdk.utils.SystemUtils;

import java.util.Map;

/**
 * Shows the app's package, version name and code, and the device's system info.
 */
public class BuildInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_build_info_activity);

        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.bb_build_info_package, getPackageName())).append('\n');
        try {
            // Flags 0 ask for no extra package details; only versionName and versionCode are read.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            text.append(getString(R.string.bb_build_info_version_name, packageInfo.versionName)).append('\n');
            text.append(getString(R.string.bb_build_info_version_code, packageInfo.versionCode)).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
        // An empty line separates the app facts from the system facts.
        text.append('\n').append(getString(R.string.bb_build_info_system)).append('\n');
        // Each line ends in a newline; the trim when the text is set drops the last one.
        for (Map.Entry<String, Object> entry : SystemUtils.getSystemInfo(this).entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        ((TextView) findViewById(R.id.bb_build_info_text)).setText(text.toString().trim());
    }
}
