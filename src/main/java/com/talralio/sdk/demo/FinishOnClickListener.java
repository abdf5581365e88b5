/*
 * Finishes the DemoActivity passed in at construction whenever the view it is attached to is
 * clicked.
 */
package com.talralio.sdk.demo;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final DemoActivity activity;
    FinishOnClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
