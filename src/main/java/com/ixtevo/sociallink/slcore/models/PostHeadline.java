/*
 * Adds the ids a headline can point at to the text and links inherited from SimpleHeadline: a
 * photo and its owner, a post, a comment, a photo comment and a group. The ids are ints, so a key
 * missing from the JSON leaves 0. Java serialization writes only these id fields, because
 * SimpleHeadline does not implement Serializable. On reading, its fields are rebuilt through its
 * no-argument constructor.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostHeadline extends SimpleHeadline implements Serializable {

    /**
     * The field names are capitalized, but the JSON keys come from SerializedName, so renaming a
     * field does not change the wire format.
     */
    @Expose
    @SerializedName("PhotoId")
    private int PhotoId;
    @Expose
    @SerializedName("PhotoOwnerId")
    private int PhotoOwnerId;
    @Expose
    @SerializedName("PostId")
    private int PostId;
    @Expose
    @SerializedName("CommentId")
    private int CommentId;
    @Expose
    @SerializedName("PhotoCommentId")
    private int PhotoCommentId;
    @Expose
    @SerializedName("GroupId")
    private int GroupId;

    public int getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(int photoId) {
        PhotoId = photoId;
    }

    public int getPhotoOwnerId() {
        return PhotoOwnerId;
    }

    public void setPhotoOwnerId(int photoOwnerId) {
        PhotoOwnerId = photoOwnerId;
    }

    public int getPostId() {
        return PostId;
    }

    public void setPostId(int postId) {
        PostId = postId;
    }

    public int getCommentId() {
        return CommentId;
    }

    public void setCommentId(int commentId) {
        CommentId = commentId;
    }

    public int getPhotoCommentId() {
        return PhotoCommentId;
    }

    public void setPhotoCommentId(int photoCommentId) {
        PhotoCommentId = photoCommentId;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }


}
