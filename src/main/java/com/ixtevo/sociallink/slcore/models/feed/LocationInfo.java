/*
 * Holds the three strings Gson fills from the Name, City and State keys and hands them out
 * read-only; a key missing from the JSON leaves its getter returning null.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where an event takes place. Serializable because EventData travels inside Intents.
 */
public class LocationInfo implements Serializable {

    @SerializedName("Name")
    private String name;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}
