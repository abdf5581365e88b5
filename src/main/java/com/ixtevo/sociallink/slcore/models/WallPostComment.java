/*
 * One comment on a wall post as read from JSON: comment id, the commenting member's id, full name
 * and headshot URL, text, posted and modified dates, like count, whether the viewer liked it, and
 * a like id. Every field has a plain getter and setter. The class is Serializable, and all its
 * fields are primitives or strings, so Java serialization writes the whole state.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WallPostComment implements Serializable {

    @SerializedName("CommentId")
    private int commentId;
    @SerializedName("CommentMemberID")
    private int commentMemberID;
    @SerializedName("CommentFullName")
    private String commentFullName;
    @SerializedName("CommentHeadShotUrl")
    private String commentHeadShotUrl;
    @SerializedName("CommentText")
    private String commentText;
    /**
     * Dates stay as the raw strings from JSON. Nothing here parses or formats them.
     */
    @SerializedName("DatePosted")
    private String datePosted;
    @SerializedName("DateModified")
    private String dateModified;
    /**
     * likesCount, likedComment and likeId are independent fields. Changing one through its setter
     * leaves the others as they were.
     */
    @SerializedName("LikesCount")
    private int likesCount;
    @SerializedName("LikedComment")
    private boolean likedComment;
    /**
     * An int, so a missing LikeId key reads as 0.
     */
    @SerializedName("LikeId")
    private int likeId;

    /**
     * @return The comment id
     */
    public int getCommentId() {
        return commentId;
    }

    /**
     * @param commentId The comment id
     */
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

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getDatePosted() {
        return datePosted;
    }

    public void setDatePosted(String datePosted) {
        this.datePosted = datePosted;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public boolean isLikedComment() {
        return likedComment;
    }

    public void setLikedComment(boolean likedComment) {
        this.likedComment = likedComment;
    }

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

}
