/*
 * Holds one photo's social state as Gson reads it from JSON: owner flag, share, like and comment
 * counts, the viewer's like and like id, caption, post and photo ids and a list of PhotoComment
 * entries. It also lets the object be passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must walk the fields in the same order, and that order
 * differs from the declaration order below.
 */
package com.ixtevo.sociallink.slcore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoData implements Parcelable{

    @SerializedName("IsOwner")
    public boolean isOwner;

    @SerializedName("ShareCount")
    public int shareCount;

    @SerializedName("CommentCount")
    public int commentCount;

    @SerializedName("AllowComments")
    public boolean allowComments;

    @SerializedName("LikeCount")
    public int likeCount;

    @SerializedName("LikedPhoto")
    public boolean likedPhoto;

    @SerializedName("LikeId")
    public int likeId;

    @SerializedName("Caption")
    public String caption;

    @SerializedName("PostId")
    public int postId;

    @SerializedName("PhotoCommentList")
    public List<PhotoComment> comments;

    @SerializedName("PhotoId")
    public int photoId;


    public PhotoData() {
    }

    /**
     * Reads in exactly the sequence writeToParcel writes. Each boolean comes back from one byte,
     * and any non-zero byte reads as true. Reordering only one side shifts every later read onto
     * the wrong field.
     */
    protected PhotoData(Parcel in) {
        isOwner = in.readByte() != 0;
        shareCount = in.readInt();
        likeCount = in.readInt();
        likedPhoto = in.readByte() != 0;
        likeId = in.readInt();
        allowComments = in.readByte() != 0;
        commentCount = in.readInt();
        // Rebuilds each element through PhotoComment's CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        comments = in.createTypedArrayList(PhotoComment.CREATOR);
        photoId = in.readInt();
        postId = in.readInt();
        caption = in.readString();

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isOwner ? 1 : 0));
        parcel.writeInt(shareCount);
        parcel.writeInt(likeCount);
        parcel.writeByte((byte) (likedPhoto ? 1 : 0));
        parcel.writeInt(likeId);
        parcel.writeByte((byte) (allowComments ? 1 : 0));
        parcel.writeInt(commentCount);
        parcel.writeTypedList(comments);
        parcel.writeInt(photoId);
        parcel.writeInt(postId);
        parcel.writeString(caption);

    }

    /**
     * The platform calls this to rebuild instances, and PhotoDataHolder uses it for its typed
     * array.
     */
    public static final Creator<PhotoData> CREATOR = new Creator<PhotoData>() {
        @Override
        public PhotoData createFromParcel(Parcel in) {
            return new PhotoData(in);
        }

        @Override
        public PhotoData[] newArray(int size) {
            return new PhotoData[size];
        }
    };

}
