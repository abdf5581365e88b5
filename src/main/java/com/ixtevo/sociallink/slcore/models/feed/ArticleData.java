/*
 * Holds the article payload of a feed post as six strings that Gson fills from the matching JSON
 * keys, and that can be passed between components through Java serialization. Getters return
 * exactly what was parsed, with no trimming or formatting, so any key missing from the response
 * leaves its getter returning null.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleData implements Serializable{

    /**
     * Each annotation binds its field to a capitalised JSON key. Renaming a field is harmless, but
     * changing an annotation string stops that value from parsing and leaves it null without any
     * error.
     */
    @SerializedName("ImageUrl")
    private String ImageUrl;
    @SerializedName("Source")
    private String Source;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Description")
    private String Description;
    @SerializedName("ActionText")
    private String ActionText;
    @SerializedName("ActionUrl")
    private String ActionUrl;

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getSource() {
        return Source;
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

    public void setSource(String Source) {
        this.Source = Source;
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
