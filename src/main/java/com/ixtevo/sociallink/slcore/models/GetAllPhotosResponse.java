/*
 * Gson wrapper for the PhotoGallery array. The list is null when that key is absent.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllPhotosResponse {

    @SerializedName(value = "PhotoGallery")
    public List<PhotoData> photoGallery;



}
