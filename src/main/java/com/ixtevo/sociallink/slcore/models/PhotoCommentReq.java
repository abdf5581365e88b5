/*
 * Request body carrying the comment text and its poster under the "Comment" and "PostedBy" keys.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class PhotoCommentReq {
    @SerializedName("Comment")
    public String comment;

    @SerializedName("PostedBy")
    public String postedBy;
}
