package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * Like result; the id is what a later unlike sends.
 */
public class LikeResponse {

    /**
     * 0 when "LikeId" is absent from the response.
     */
    @SerializedName("LikeId")
    private int likeId;

    public int getLikeId() {
        return likeId;
    }
}
