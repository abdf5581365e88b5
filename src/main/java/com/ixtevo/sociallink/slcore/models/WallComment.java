package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new wall comment on a post.
 */
public class WallComment {

    /**
     * Gson leaves out null fields by default, so null text sends a body with no CommentText key.
     */
    @SerializedName("CommentText")
    private String commentText;

    public WallComment(String commentText) {
        this.commentText = commentText;
    }
}
