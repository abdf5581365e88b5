/*
 * Describes one photo attached to a post, with links for full, thumbnail and medium sizes, a
 * poster link, and a local position.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoGallery implements Serializable {

    /**
     * index has no annotation tying it to a server key. It starts at 0 and changes only through
     * setIndex.
     */
    int index = 0;
    @SerializedName("ID")
    private int ID;
    @SerializedName("Url")
    private String Url;
    @SerializedName("ThumbUrl")
    private String ThumbUrl;
    @SerializedName("MediumUrl")
    private String MediumUrl;
    @SerializedName("PostedByUrl")
    private String PostedByUrl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getID() {
        return ID;
    }

    public String getUrl() {
        return Url;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public String getMediumUrl() {
        return MediumUrl;
    }

    public String getPostedByUrl() {
        return PostedByUrl;
    }
}
