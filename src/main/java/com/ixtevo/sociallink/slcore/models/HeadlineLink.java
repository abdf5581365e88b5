/*
 * Gson model of one styled or linked range in a headline. Start and End bound the text, and the id
 * and Url fields say what the range opens. Every field is filled by Gson from its JSON key.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A marked range of a headline's text and what it points at. Callers span start to end, exclusive.
 */
public class HeadlineLink {

    @SerializedName("Start")
    public int start;

    @SerializedName("End")
    public int end;

    /**
     * Public like start and end, and also readable through getGroupId.
     */
    @SerializedName("GroupId")
    public int groupId;

    @SerializedName("EventId")
    private int eventId;

    @SerializedName("MemberId")
    private int memberId;

    @SerializedName("Url")
    private String url;

    @SerializedName("IsBold")
    private boolean bold;

    @SerializedName("IsLink")
    private boolean link;

    public int getEventId() {
        return eventId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isLink() {
        return link;
    }
}
