/*
 * A scrape result from JSON: title, description, website, post HTML and a list of candidate
 * ScraperImage entries, all read-only. scraperReqEvent has no SerializedName and can only be set
 * through setScraperReqEvent, so the request can be kept with the result it produced.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScraperResponse {

    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("Website")
    private String website;
    /**
     * The field name is capitalized unlike its siblings. The JSON key still comes from
     * SerializedName.
     */
    @SerializedName("PostHtml")
    private String PostHtml;
    @SerializedName("Images")
    private List<ScraperImage> images;
    /**
     * Null after parsing until setScraperReqEvent is called.
     */
    private ScraperReqEvent scraperReqEvent;

    public ScraperResponse() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public String getPostHtml() {
        return PostHtml;
    }

    public List<ScraperImage> getImages() {
        return images;
    }

    public ScraperReqEvent getScraperReqEvent() {
        return scraperReqEvent;
    }

    public void setScraperReqEvent(ScraperReqEvent scraperReqEvent) {
        this.scraperReqEvent = scraperReqEvent;
    }
}
