/*
 * Gson model of one notification row, with every field taken from the JSON. Only the read flag has
 * a setter, so it can be changed locally after parsing. The date stays as the raw server string
 * until a caller converts it.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * One notification row. DateCreated is in the server's date form read by Utility.toDate;
 * HeadshotImage is relative to the site url.
 */
public class NotificationItem {

    @SerializedName("Id")
    private int id;

    @SerializedName("IsRead")
    private boolean read;

    @SerializedName("Headline")
    private Headline headline;

    @SerializedName("PhotoUrl")
    private String photoUrl;

    @SerializedName("PhotoUrlLarge")
    private String photoUrlLarge;

    @SerializedName("MemberId")
    private int memberId;

    @SerializedName("NavigateUrl")
    private String navigateUrl;

    /**
     * Kept as text and not parsed during deserialisation.
     */
    @SerializedName("DateCreated")
    private String dateCreated;

    @SerializedName("HeadshotImage")
    private String headshotImage;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes this object only; nothing here sends the change to the server.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public Headline getHeadline() {
        return headline;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPhotoUrlLarge() {
        return photoUrlLarge;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getNavigateUrl() {
        return navigateUrl;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getHeadshotImage() {
        return headshotImage;
    }
}
