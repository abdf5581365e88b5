/*
 * Gson target for a notification settings reply: an ID, a Status flag and a per-notification
 * config list under "PushNotificationConfigList". The fields are package-private and read through
 * getters only.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetNotificationsConfigResponse {
    @SerializedName("NotificationID")
    int notificationID;

    @SerializedName("Status")
    boolean status;

    @SerializedName("PushNotificationConfigList")
    ArrayList<NotificationConfigItem> notificationConfigItems;

    /**
     * Returns null when the reply lacks the list key, since Gson leaves missing fields at their
     * default.
     */
    public ArrayList<NotificationConfigItem> getNotificationConfigItems() {
        return notificationConfigItems;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public boolean isStatus() {
        return status;
    }
}
