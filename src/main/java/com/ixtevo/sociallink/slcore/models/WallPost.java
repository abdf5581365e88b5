/*
 * Content of one wall post: text, a list of image URLs, HTML and an optional group id. Each field
 * has a getter and setter and is marked Expose under its SerializedName key.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WallPost {

    @Expose
    @SerializedName("PostText")
    private String postText;

    @Expose
    @SerializedName("PostImageUrl")
    private List<String> postImageUrl;

    @Expose
    @SerializedName("PostHtml")
    private String postHtml;

    /**
     * Boxed, so a post with no group leaves it null rather than 0.
     */
    @Expose
    @SerializedName("GroupID")
    private Integer groupId;

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    /**
     * On first call this replaces a null list with a new empty ArrayList and stores it. Callers
     * can add to the returned list, and the additions are kept. After this the field is non-null
     * until setPostImageUrl(null) is called.
     */
    public List<String> getPostImageUrl() {
        if(postImageUrl == null){
            postImageUrl = new ArrayList<>();
        }
        return postImageUrl;
    }

    public void setPostImageUrl(List<String> postImageUrl) {
        this.postImageUrl = postImageUrl;
    }

    public String getPostHtml() {
        return postHtml;
    }

    public void setPostHtml(String postHtml) {
        this.postHtml = postHtml;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

}
