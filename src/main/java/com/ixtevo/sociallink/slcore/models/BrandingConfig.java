/*
 * Keeps the branding Options section as a raw Gson JsonElement tree, so it is accepted in any JSON
 * shape.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class BrandingConfig {

    @SerializedName("Options")
    JsonElement options;


    public JsonElement getOptions() {
        return options;
    }
}
