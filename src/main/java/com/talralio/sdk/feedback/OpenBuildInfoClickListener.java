/*
 * Opens BuildInfoActivity from the FeedbackActivity on each click.
 */
package com.talralio.sdk.feedback;

import android.content.Intent;
import android.view.View;

import com.talralio.sdk.buildinfo.BuildInfoActivity;

class OpenBuildInfoClickListener implements View.OnClickListener {
    final FeedbackActivity activity;
    OpenBuildInfoClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The feedback activity is not finished here, so returning from build info lands back on
        // it.
        Intent myIntent = new Intent(activity, BuildInfoActivity.class);
        activity.startActivity(myIntent);
    }
}
