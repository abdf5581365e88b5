/*
 * The comments of one wall, identified by wallId, in two WallPostComment lists read from the
 * RecentComments and CommentList keys, each with a getter and setter. Nothing initializes the
 * lists, so each is null when its key is missing.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallPostList {

    @SerializedName("WallId")
    private int wallId;
    @SerializedName("RecentComments")
    private List<WallPostComment> recentComments;
    @SerializedName("CommentList")
    private List<WallPostComment> commentList;

    /**
     * @return The wallId
     */
    public int getWallId() {
        return wallId;
    }

    /**
     * @param wallId The WallId
     */
    public void setWallId(int wallId) {
        this.wallId = wallId;
    }

    public List<WallPostComment> getRecentComments() {
        return recentComments;
    }

    public void setRecentComments(List<WallPostComment> recentComments) {
        this.recentComments = recentComments;
    }

    public List<WallPostComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<WallPostComment> commentList) {
        this.commentList = commentList;
    }

}
