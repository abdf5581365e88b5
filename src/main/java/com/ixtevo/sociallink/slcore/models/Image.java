/*
 * Holds a picked image with its id, name, path, Uri, selection flag and size after compression,
 * and passes it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must write and read the fields in the same order, or values land in the wrong
 * fields. Equality and hashing use id, name, path and uri but not isSelected or
 * sizeAfterCompression, so toggling selection keeps an image equal and hashed the same.
 */
package com.ixtevo.sociallink.slcore.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable{
    public long id;
    public String name;
    public String path;
    public Uri uri;
    public boolean isSelected;
    /**
     * Stays 0 until set directly, because the constructor does not take it.
     */
    public int sizeAfterCompression = 0;

    public Image(long id, String name, String path, Uri uri, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.isSelected = isSelected;
    }

    private Image(Parcel in) {
         id = in.readLong();
         name = in.readString();
         path = in.readString();
         // The boolean travels as one byte, and any nonzero byte reads as true.
         isSelected = in.readByte() != 0;
         // The Uri is read with its own class loader, which is needed to rebuild a nested
         // Parcelable.
         uri = in.readParcelable(Uri.class.getClassLoader());
         sizeAfterCompression = in.readInt();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeParcelable(uri, flags);
        dest.writeInt(sizeAfterCompression);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Image image = (Image) o;

        if (id != image.id) return false;
        if (name != null ? !name.equals(image.name) : image.name != null) return false;
        if (path != null ? !path.equals(image.path) : image.path != null) return false;
        return uri != null ? uri.equals(image.uri) : image.uri == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }
}
