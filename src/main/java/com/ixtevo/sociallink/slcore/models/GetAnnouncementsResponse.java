/*
 * Gson target for the announcements reply; the list is null when the JSON lacks AnnouncementList.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The client's announcements for the member.
 */
public class GetAnnouncementsResponse {

    @SerializedName("AnnouncementList")
    private List<Announcement> announcements;

    public List<Announcement> getAnnouncements() {
        return announcements;
    }
}
