/*
 * One link with url, text and display order from JSON. The constructor sets orderNumber to 0, and
 * that value stays when the JSON has no OrderNumber key.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class QuickLink {
    @SerializedName("Url")
    public String url;
    @SerializedName("Text")
    public String text;
    @SerializedName("OrderNumber")
    public Integer orderNumber;

    public QuickLink() {
        orderNumber=0;
    }
}
