package com.ixtevo.sociallink.slcore.activities;

/**
 * Base of screens that show a feed; each names its own layout.
 */
public abstract class AbstractFeedActivity extends BaseActivity {

    protected abstract int getLayout();
}
