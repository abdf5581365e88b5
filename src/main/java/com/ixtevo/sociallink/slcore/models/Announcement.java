package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * One announcement card. closeAnnouncementCard is set by the app for the closing card and is not
 * part of the JSON.
 */
public class Announcement {

    @SerializedName("AnnouncementText")
    private String announcementText;

    @SerializedName("ActionText")
    private String actionText;

    @SerializedName("ActionUrl")
    private String actionUrl;

    /**
     * Transient, so Gson neither reads nor writes it; it stays false after parsing until the
     * setter is called.
     */
    private transient boolean closeAnnouncementCard;

    public String getAnnouncementText() {
        return announcementText;
    }

    public String getActionText() {
        return actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public boolean isCloseAnnouncementCard() {
        return closeAnnouncementCard;
    }

    public void setCloseAnnouncementCard(boolean closeAnnouncementCard) {
        this.closeAnnouncementCard = closeAnnouncementCard;
    }
}
