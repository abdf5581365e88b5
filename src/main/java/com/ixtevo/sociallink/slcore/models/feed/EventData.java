/*
 * Carries the event payload of a feed post: a date, a location, a detail link, a title, a
 * description, an action label and link, and an image. Gson fills each field from the key named in
 * its annotation, and the setters let code build or patch an event by hand.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventData implements Serializable{

    /**
     * EventDate stays the raw server string. Nothing here formats it, unlike FeedItem.getDate,
     * which passes its date through Utility's getDateTextToDisplay before returning it.
     */
    @SerializedName("EventDate")
    private String EventDate;
    /**
     * Only this field is named in lower camel case while its key is LocationInfo, so the
     * annotation, not the field name, drives the mapping. When it is non-null, LocationInfo must
     * itself be Serializable, or Java serialization of an EventData throws
     * NotSerializableException.
     */
    @SerializedName("LocationInfo")
    private LocationInfo locationInfo;
    @SerializedName("EventDetailUrl")
    private String EventDetailUrl;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Description")
    private String Description;
    @SerializedName("ActionText")
    private String ActionText;
    @SerializedName("ActionUrl")
    private String ActionUrl;
    @SerializedName("ImageUrl")
    private String ImageUrl;

    public String getEventDate() {
        return EventDate;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getEventDetailUrl() {
        return EventDetailUrl;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getActionText() {
        return ActionText;
    }

    public String getActionUrl() {
        return ActionUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setEventDate(String EventDate) {
        this.EventDate = EventDate;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setEventDetailUrl(String EventDetailUrl) {
        this.EventDetailUrl = EventDetailUrl;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setActionText(String ActionText) {
        this.ActionText = ActionText;
    }

    public void setActionUrl(String ActionUrl) {
        this.ActionUrl = ActionUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
}
