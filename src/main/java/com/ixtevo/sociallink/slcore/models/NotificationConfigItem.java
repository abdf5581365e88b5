/*
 * Gson model of one notification setting: its ID, display name and on/off Status, with getters and
 * setters.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class NotificationConfigItem{
    @SerializedName("NotificationID")
    private int notificationID;

    @SerializedName("DisplayName")
    private String displayName;

    @SerializedName("Status")
    private boolean status;

    public int getNotificationID() {
        return notificationID;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Reads the Status flag; the accessor is named status() rather than isStatus(), so code
     * expecting the bean-style name won't find it.
     */
    public boolean status() {
        return status;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
