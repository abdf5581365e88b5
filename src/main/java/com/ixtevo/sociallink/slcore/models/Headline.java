/*
 * Gson model of a headline: its text, a list of HeadlineLink entries and the post and photo IDs it
 * refers to. The links and photo ID have getters only.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Headline {

    @SerializedName("HeadlineText")
    private String headlineText;
    @Expose
    @SerializedName("HeadlineLink")
    private List<HeadlineLink> headlineLinks;

    @SerializedName("PostId")
    private int postId;

    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("PhotoId")
    private int photoId;

    public String getHeadlineText() {
        return headlineText;
    }

    public void setHeadlineText(String headlineText) {
        this.headlineText = headlineText;
    }

    public List<HeadlineLink> getHeadlineLinks() {
        return headlineLinks;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getPhotoId() {
        return photoId;
    }


}
