/*
 * Describes one image from a scrape result: source and original source, width, height, auto-fit
 * flag, index and token. Gson sets these, and the class exposes them only through getters. The
 * selected flag has no SerializedName and is changed only through setSelected, so choice state
 * travels on the same object as the server data.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class ScraperImage {

    @SerializedName("Src")
    private String src;
    @SerializedName("Width")
    private int width;
    @SerializedName("Height")
    private int height;
    @SerializedName("AutoFit")
    private boolean autoFit;
    @SerializedName("Index")
    private int index;
    @SerializedName("Token")
    private String token;
    @SerializedName("OriginalSrc")
    private String originalSrc;

    /**
     * Starts false and is not part of the server fields listed under SerializedName.
     */
    private boolean selected;

    public ScraperImage() {
    }

    public String getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public int getIndex() {
        return index;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ScraperImage{" +
                "src='" + src + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", autoFit=" + autoFit +
                ", index=" + index +
                ", token='" + token + '\'' +
                ", originalSrc='" + originalSrc + '\'' +
                '}';
    }
}
