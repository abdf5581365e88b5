/*
 * Click listener that animates the FeedbackActivity's drawing view back to scale 1 and no vertical
 * offset, then finishes the activity.
 */
package com.talralio.sdk.feedback;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class CloseAnimationClickListener implements View.OnClickListener {

    final FeedbackActivity activity;
    CloseAnimationClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // ViewPropertyAnimator starts on its own without a start call; AnimationFinishListener
        // finishes the activity when the animation ends.
        activity.drawingView.animate()
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .scaleX(1)
            .scaleY(1)
            .translationY(0)
            .setListener(new AnimationFinishListener(this));
    }
}
