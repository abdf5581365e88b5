package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A saved job search of the member with the jobs it currently finds.
 */
public class JobAlert {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * The list sits one level down, as {"jobs": {"jobs": [...]}}.
     */
    @SerializedName("jobs")
    private Jobs jobs;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Jobs getJobs() {
        return jobs;
    }
}
