package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the member's notifications, with the server's count for the badge.
 */
public class GetNotificationsResponse {

    @SerializedName("NotificationList")
    private List<NotificationItem> notificationItems;

    /**
     * The server's total for the badge. It can differ from the number of items on this page, and
     * is 0 when absent.
     */
    @SerializedName("NotificationCount")
    private int notificationCount;

    public List<NotificationItem> getNotificationItems() {
        return notificationItems;
    }

    public int getNotificationCount() {
        return notificationCount;
    }
}
