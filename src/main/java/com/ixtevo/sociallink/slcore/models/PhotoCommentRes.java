/*
 * Gson target holding a CommentID as an Integer, which is null when the key is absent.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class PhotoCommentRes {
    @SerializedName("CommentID")
    public Integer commentID;
}
