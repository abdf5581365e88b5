/*
 * A renewal notice read from JSON: a SimpleHeadline message plus the text and URL of an action.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class RenewalData {
    @SerializedName("Message")
    public SimpleHeadline message;
    @SerializedName("ActionText")
    public String actionText;
    @SerializedName("ActionUrl")
    public String actionUrl;
}
