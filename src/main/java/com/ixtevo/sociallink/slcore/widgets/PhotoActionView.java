/*
 * Adapts ActionView to a photo. load stores the PhotoData and passes its like, comment and share
 * counts, its liked flag and the position to the inherited load, with both trailing flags false.
 * Each action hook that ActionView calls is forwarded, with the stored photo, to the callback set
 * through setPhotoActionsCallback, and does nothing while no callback is set. The class also fixes
 * the divider colour, turns off branded colours and uses white as the default text colour.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.PhotoData;

public class PhotoActionView extends ActionView {

    private PhotoData photoData;
    private PhotoActionsCallback photoActionsCallback;

    public PhotoActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PhotoActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoActionView(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    public PhotoActionView(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs, inflater);
    }

    public PhotoActionView(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle, inflater);
    }

    /**
     * photoData must not be null. A hook that fires before the first load passes a null photo to
     * the callback.
     */
    public void load(PhotoData photoData, int position) {

        this.photoData = photoData;
        load(photoData.likeCount, photoData.commentCount, photoData.shareCount, photoData.likedPhoto, position, false, false);
    }


    @Override
    protected int getDividerColor() {
        // parseColor turns the hex string into an ARGB int with full alpha.
        return Color.parseColor("#e8e8e8");
    }

    public void setPhotoActionsCallback(PhotoActionsCallback clickHandler) {
        this.photoActionsCallback = clickHandler;
    }

    @Override
    protected void viewLikes() {
        if (photoActionsCallback != null) {
            photoActionsCallback.viewLikes(photoData);
        }
    }

    @Override
    protected void viewShares() {
        if (photoActionsCallback != null) {
            photoActionsCallback.viewShares(photoData);
        }
    }

    @Override
    protected void viewComments() {
        if (photoActionsCallback != null) {
            photoActionsCallback.viewComments(photoData);
        }
    }

    @Override
    protected void like(int position) {
        if (photoActionsCallback != null) {
            photoActionsCallback.like(photoData, position);
        }
    }

    @Override
    protected void share(View v) {
        if (photoActionsCallback != null) {
            photoActionsCallback.share(photoData, v);
        }
    }

    @Override
    protected void doComments() {
        if (photoActionsCallback != null) {
            photoActionsCallback.doComments(photoData);
        }
    }

    /**
     * Receives each action together with the photo it applies to. like also gets the position
     * ActionView passes in, and share gets the view that was tapped.
     */
    public interface PhotoActionsCallback {
        void viewLikes(PhotoData photoData);
        void viewShares(PhotoData photoData);
        void viewComments(PhotoData photoData);
        void like(PhotoData photoData, int position);
        void share(PhotoData photoData, View view);
        void doComments(PhotoData photoData);
    }

    @Override
    protected boolean isBrandedColors() {
        return false;
    }

    @Override
    protected int getDefaultTextColor() {
        // Read from resources on each call, so it follows the current configuration.
        return getResources().getColor(R.color.white);
    }
}
