/*
 * A ViewPager whose swiping can be turned off and which reports the touches it does not take for
 * itself. onInterceptTouchEvent passes events to the pager only while paging is enabled. It then
 * calls the registered PhotoTouchedCallback for every event the pager did not intercept, which
 * includes every event while paging is off. onTouchEvent likewise drops events while paging is
 * off.
 */
package com.ixtevo.sociallink.slcore.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import timber.log.Timber;

public class HackyViewPager extends ViewPager {

    private PhotoTouchedCallback photoTouchedCallback;

    private boolean isPagingEnabled = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An IllegalArgumentException from the pager is logged and treated as not intercepted: the
     * method returns false without calling the callback.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean wasHandled = false;
        try {
            if (isPagingEnabled) {
                wasHandled = super.onInterceptTouchEvent(event);
            }

            if (!wasHandled && photoTouchedCallback != null) {
                photoTouchedCallback.photoTouched();
            }

            Timber.d("Photo was touched. wasHandled:" + wasHandled);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

        return wasHandled;
    }

    public void setPhotoTouchedCallback(PhotoTouchedCallback photoTouchedCallback) {
        this.photoTouchedCallback = photoTouchedCallback;
    }

    /**
     * Returning false while paging is disabled means touch drags do not move between pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled ? super.onTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        isPagingEnabled = pagingEnabled;
    }

    public interface PhotoTouchedCallback {
        void photoTouched();
    }
}
