/*
 * Serializable Gson model of one comment in a list. It holds the comment id and text, the
 * commenter's member id, name and headshot URL, a like id, a liked value and the like count. Every
 * field is a primitive or a String, so Java serialization needs nothing extra. Int fields stay 0
 * when their keys are absent, and string fields stay null.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentListItems implements Serializable {

    @SerializedName(value = "CommentId")
    private int commentId;
    @SerializedName(value = "CommentMemberID")
    private int commentMemberID;
    @SerializedName(value = "CommentFullName")
    private String commentFullName;
    @SerializedName(value = "CommentHeadShotUrl")
    private String commentHeadShotUrl;
    @SerializedName(value = "LikeId")
    private int likeId;
    /**
     * Held as a String rather than a boolean, so callers compare it as text.
     */
    @SerializedName(value = "LikedComment")
    private String likedComment;
    @SerializedName(value = "LikesCount")
    private int likesCount;
    /**
     * The capitalised field name does not matter to Gson, which uses the annotation's key. Its
     * getter and setter still use the usual getCommentText and setCommentText names.
     */
    @SerializedName(value = "CommentText")
    private String CommentText;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentMemberID() {
        return commentMemberID;
    }

    public void setCommentMemberID(int commentMemberID) {
        this.commentMemberID = commentMemberID;
    }

    public String getCommentFullName() {
        return commentFullName;
    }

    public void setCommentFullName(String commentFullName) {
        this.commentFullName = commentFullName;
    }

    public String getCommentHeadShotUrl() {
        return commentHeadShotUrl;
    }

    public void setCommentHeadShotUrl(String commentHeadShotUrl) {
        this.commentHeadShotUrl = commentHeadShotUrl;
    }

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public String getLikedComment() {
        return likedComment;
    }

    public void setLikedComment(String likedComment) {
        this.likedComment = likedComment;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public String getCommentText() {
        return CommentText;
    }

    public void setCommentText(String commentText) {
        CommentText = commentText;
    }
}
