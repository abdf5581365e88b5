/*
 * Holds the typed body of a post: a PostDataType string plus one field per payload kind, and Gson
 * leaves any of these null when its key is absent. Nothing here ties the type to the payload that
 * is filled, so the right getter has to be chosen by comparing getPostDataType with these
 * constants using equals.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostContentData implements Serializable{

    /**
     * OPEN_POST, SURVEY and PHOTO_UPLOAD have no payload field in this class, so every data getter
     * stays null for them unless a setter fills it.
     */
    public static final String SIMPLE = "Simple";
    public static final String ARTICLE = "Article";
    public static final String SPONSOR = "Sponsor";
    public static final String OPEN_POST = "OpenPost";
    public static final String EVENT = "Event";
    public static final String SHARE = "Share";
    public static final String SURVEY = "Survey";
    public static final String PHOTO_UPLOAD = "PhotoUpload";

    /**
     * Each field shares its type's name, so inside this class a bare ArticleData or EventData in
     * an expression means the field, not the class.
     */
    @SerializedName("ArticleData")
    private ArticleData ArticleData;
    @SerializedName("PostDataType")
    private String PostDataType;
    @SerializedName("SponsorData")
    private SponsorData SponsorData;
    @SerializedName("SimpleData")
    private SimpleData SimpleData;
    @SerializedName("ShareData")
    private ShareData ShareData;
    @SerializedName("EventData")
    private EventData EventData;

    public String getPostDataType() {
        return PostDataType;
    }

    public ArticleData getArticleData() {
        return ArticleData;
    }

    public SponsorData getSponsorData() {
        return SponsorData;
    }

    public SimpleData getSimpleData() {
        return SimpleData;
    }

    public ShareData getShareData() {
        return ShareData;
    }

    public EventData getEventData() {
        return EventData;
    }

    public void setPostDataType(String PostDataType) {
        this.PostDataType = PostDataType;
    }

    public void setArticleData(ArticleData data) {
        this.ArticleData = data;
    }

    public void setSponsorData(SponsorData data) {
        this.SponsorData = data;
    }

    public void setSimpleData(SimpleData data) {
        this.SimpleData = data;
    }

    public void setShareData(ShareData data) {
        this.ShareData = data;
    }

    public void setEventData(EventData data) {
        this.EventData = data;
    }
}
