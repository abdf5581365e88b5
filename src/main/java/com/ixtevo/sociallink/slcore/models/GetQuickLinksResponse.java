/*
 * Gson target whose "QuickLinkList" key fills a public list of QuickLink items.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetQuickLinksResponse {

    @SerializedName("QuickLinkList")
    public List<QuickLink> quickLinks;

}
