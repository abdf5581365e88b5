/*
 * Holds the plain payload of a post: a title, a description, and an optional action label with its
 * link. Gson fills all four strings from their keys.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleData implements Serializable {

    @SerializedName("Title")
    private String Title;
    @SerializedName("Description")
    private String Description;
    @SerializedName("ActionUrl")
    private String actionUrl;
    @SerializedName("ActionText")
    private String actionText;

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getActionText() {
        return actionText;
    }

    /**
     * The fields are capitalised while the parameters are not, so these assignments need no this
     * prefix. Renaming a parameter to match its field would turn the line into a self-assignment.
     */
    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }
}
