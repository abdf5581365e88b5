package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Paths of the uploaded files, relative to the site url, in upload order.
 */
public class FileUploadResponse {

    @SerializedName("Urls")
    private ArrayList<String> urls;

    /**
     * Null when "Urls" is absent from the response.
     */
    public ArrayList<String> getUrls() {
        return urls;
    }
}
