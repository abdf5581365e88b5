/*
 * Animator listener for CloseAnimationClickListener; only the end callback acts, finishing the
 * owner's FeedbackActivity, while start, cancel and repeat do nothing.
 */
package com.talralio.sdk.feedback;

import android.animation.Animator;

class AnimationFinishListener implements Animator.AnimatorListener {
    final CloseAnimationClickListener owner;
    AnimationFinishListener(CloseAnimationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The activity is read through the owner at the moment the animation ends.
        owner.activity.finish();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
