/*
 * Carries the crop settings from the caller to CropImageActivity inside an intent, as a
 * Parcelable. The fields are public and default to an unlocked 1:1 ratio, a 40-pixel minimum and a
 * 99999 maximum.
 */
package com.ixtevo.sociallink.slcore.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings handed to CropImageActivity: its title, the aspect ratio lock and the size limits that
 * CropWindowState applies to the crop window. Window sizes are in view pixels, result sizes in
 * pixels of the source image.
 */
public class CropImageOptions implements Parcelable {

    public String activityTitle;
    /**
     * The ratio is aspectRatioX / aspectRatioY as a float (for example 4 and 3 give 1.333);
     * CropImageView enforces it only when fixAspectRatio is true.
     */
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean fixAspectRatio;
    public int minCropWindowWidth = 40;
    public int minCropWindowHeight = 40;
    public int minCropResultWidth = 40;
    public int minCropResultHeight = 40;
    public int maxCropResultWidth = 99999;
    public int maxCropResultHeight = 99999;

    public CropImageOptions() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go in the
     * same place in both methods, or every later field is read shifted.
     */
    private CropImageOptions(Parcel in) {
        activityTitle = in.readString();
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false.
        fixAspectRatio = in.readByte() != 0;
        minCropWindowWidth = in.readInt();
        minCropWindowHeight = in.readInt();
        minCropResultWidth = in.readInt();
        minCropResultHeight = in.readInt();
        maxCropResultWidth = in.readInt();
        maxCropResultHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityTitle);
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
        dest.writeInt(minCropWindowWidth);
        dest.writeInt(minCropWindowHeight);
        dest.writeInt(minCropResultWidth);
        dest.writeInt(minCropResultHeight);
        dest.writeInt(maxCropResultWidth);
        dest.writeInt(maxCropResultHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so that getParcelableExtra can rebuild the options from the intent.
     */
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
