/*
 * Gson model of a connection card from the server, plus two client-side flags. All fields are
 * public.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectionData{

    @Expose
    @SerializedName(value = "ConnectionId")
    public int connectionId;
    @Expose
    @SerializedName(value = "Location")
    public String location;
    @Expose
    @SerializedName(value = "FullName")
    public String fullName;
    @Expose
    @SerializedName(value = "Employer")
    public String employer;
    @Expose
    @SerializedName(value = "WorkTitle")
    public String workTitle;
    @Expose
    @SerializedName(value = "HeadshotUrl")
    public String headshotUrl;

    public boolean isViewAllCard = false;

    public boolean requestSent = false;


}
