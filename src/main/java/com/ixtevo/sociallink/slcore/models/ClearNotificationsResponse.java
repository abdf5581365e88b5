/*
 * Gson model of the clear-notifications reply. It carries only NotificationCount, which is 0 when
 * the key is missing.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class ClearNotificationsResponse {


    @SerializedName(value = "NotificationCount")
    private int notificationCount;

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

}
