package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ixtevo.sociallink.slcore.R;

/**
 * The app's help text on a plain screen; Up closes it.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        setUpToolbar();
        // This is a literal, not a string resource, so it is not translated.
        setTitle("Help");
    }
}
