/*
 * Gson model of one job listing, read through getters. saved is the only field with a setter, so
 * it is the only value that can change after parsing.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One job from the careers service. Its keys are lower-case, like the rest of that service.
 */
public class Job {

    @SerializedName("id")
    private String id;

    @SerializedName("position")
    private String position;

    @SerializedName("company")
    private String company;

    /**
     * May hold several places; it is null when the JSON has no locations key.
     */
    @SerializedName("locations")
    private List<String> locations;

    @SerializedName("featured")
    private boolean featured;

    @SerializedName("preferred")
    private boolean preferred;

    @SerializedName("saved")
    private boolean saved;

    @SerializedName("link")
    private String link;

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }

    public List<String> getLocations() {
        return locations;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Changes this object only; this method does not tell the careers service.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getLink() {
        return link;
    }
}
