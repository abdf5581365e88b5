package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

/**
 * The app's help text on a plain screen; Up closes it.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        WidgetUtils.applyBrandingToToolbar(toolbar);
        WidgetUtils.applyBrandingToToolBar(toolbar);
        setTitle("Help");
    }
}
