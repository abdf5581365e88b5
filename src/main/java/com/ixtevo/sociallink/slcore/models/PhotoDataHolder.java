/*
 * Wraps an array of PhotoData so the whole set can travel as one Parcelable, written and read as a
 * typed array through PhotoData's CREATOR.
 */
package com.ixtevo.sociallink.slcore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoDataHolder implements Parcelable {
  public PhotoData[] photoData;
  public PhotoDataHolder(Parcel parcel) {
    photoData = parcel.createTypedArray(PhotoData.CREATOR);
  }
  public PhotoDataHolder(){
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The flags are handed to each element's writeToParcel. A null array is read back as null.
    dest.writeTypedArray(photoData, flags);
  }

  public static final Parcelable.Creator<PhotoDataHolder> CREATOR = new Parcelable.Creator<PhotoDataHolder>() {
    @Override
    public PhotoDataHolder createFromParcel(Parcel source) {
      return new PhotoDataHolder(source);
    }

    @Override
    public PhotoDataHolder[] newArray(int size) {
      return new PhotoDataHolder[size];
    }
  };
}
