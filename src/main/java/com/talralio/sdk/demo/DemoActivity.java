package com.talralio.sdk.demo;

import android.app.Activity;
import android.os.Bundle;

import com.talralio.sdk.R;

/**
 * Tells the user that shaking the device asks for feedback; any tap closes it.
 */
public class DemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_demo_activity);
        // The listener is on the layout's root, so a tap anywhere on the hint closes it.
        findViewById(R.id.bb_demo_root).setOnClickListener(new FinishOnClickListener(this));
    }
}
