/*
 * Headline text with a list of HeadlineLink entries, filled by Gson and settable. Both fields are
 * marked Expose, so a Gson set to use only exposed fields still reads and writes them.
 * PostHeadline extends this class with ids.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleHeadline {

    @Expose
    @SerializedName("HeadlineText")
    private String headlineText;

    @Expose
    @SerializedName("HeadlineLink")
    private List<HeadlineLink> headlineLink;

    public String getHeadlineText() {
        return headlineText;
    }

    public List<HeadlineLink> getHeadlineLink() {
        return headlineLink;
    }

    public void setHeadlineText(String headlineText) {
        this.headlineText = headlineText;
    }

    public void setHeadlineLink(List<HeadlineLink> headlineLink) {
        this.headlineLink = headlineLink;
    }
}
