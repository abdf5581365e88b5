package com.ixtevo.sociallink.slcore.cropper;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The extras that CropImageActivity reads and writes, and the reading of its result.
 */
public final class CropImage {

    /** The image to crop (Uri). */
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";

    /** The CropImageOptions to crop with. */
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";

    /** The ActivityResult in the result Intent. */
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    /**
     * This holds only constants and static helpers and is never instantiated.
     */
    private CropImage() {
    }

    /** The crop result in the data Intent that CropImageActivity returned, or null if it holds none. */
    public static ActivityResult getActivityResult(Intent data) {
        // A null data Intent, such as from a cancelled crop, gives null instead of throwing.
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /** The result of a crop: the Uri of the file holding the cropped image. */
    public static final class ActivityResult implements Parcelable {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        private ActivityResult(Parcel in) {
            // The Uri's own class loader is passed so the Uri can be rebuilt from the parcel.
            uri = in.readParcelable(Uri.class.getClassLoader());
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor.
            dest.writeParcelable(uri, flags);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
