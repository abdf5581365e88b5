/*
 * Gson wrapper for the EventRegistrantsList array, which is null when the key is absent.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetEventRegistrantsResponse {

    @SerializedName(value = "EventRegistrantsList")
    public ArrayList<EventRegistrant> list;

}
