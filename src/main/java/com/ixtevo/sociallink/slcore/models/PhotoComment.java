/*
 * Holds one comment on a gallery item, filled by Gson from capitalised keys and passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must read and write
 * all eleven fields in one order, since a Parcel carries no field names. Booleans go as single
 * bytes, 1 for true and 0 for false.
 */
package com.ixtevo.sociallink.slcore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhotoComment implements Parcelable {
    @SerializedName("CommentID")
    public int commentID;

    @SerializedName("CdbID")
    public int cdbID;

    @SerializedName("GalleryItemID")
    public int galleryItemID;

    @SerializedName("Comment")
    public String comment;

    @SerializedName("PostedBy")
    public String postedBy;

    @SerializedName("PostedByMugshot")
    public String postedByMugshot;

    @SerializedName("IsOwner")
    public boolean isOwner;

    @SerializedName("LikeID")
    public int likeID;

    @SerializedName("LikedComment")
    public boolean likedComment;

    @SerializedName("LikeCount")
    public int likeCount;

    /**
     * The timestamp stays the raw string from the PostedUTC key.
     */
    @SerializedName("PostedUTC")
    public String postedUTC;

    /**
     * The only constructor takes a Parcel, so there is no no-argument constructor, and Gson builds
     * instances without calling one.
     */
    protected PhotoComment(Parcel in) {
        commentID = in.readInt();
        cdbID = in.readInt();
        galleryItemID = in.readInt();
        comment = in.readString();
        postedBy = in.readString();
        postedByMugshot = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        isOwner = in.readByte() != 0;
        likeID = in.readInt();
        likedComment = in.readByte() != 0;
        likeCount = in.readInt();
        postedUTC = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentID);
        dest.writeInt(cdbID);
        dest.writeInt(galleryItemID);
        dest.writeString(comment);
        dest.writeString(postedBy);
        dest.writeString(postedByMugshot);
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeInt(likeID);
        dest.writeByte((byte) (likedComment ? 1 : 0));
        dest.writeInt(likeCount);
        dest.writeString(postedUTC);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field the Parcelable mechanism looks up to rebuild PhotoComment
     * objects and arrays.
     */
    public static final Creator<PhotoComment> CREATOR = new Creator<PhotoComment>() {
        @Override
        public PhotoComment createFromParcel(Parcel in) {
            return new PhotoComment(in);
        }

        @Override
        public PhotoComment[] newArray(int size) {
            return new PhotoComment[size];
        }
    };
}
