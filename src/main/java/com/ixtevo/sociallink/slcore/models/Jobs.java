package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of jobs, as in a job search result or a job alert.
 */
public class Jobs {

    /**
     * Null when "jobs" is absent.
     */
    @SerializedName("jobs")
    private List<Job> jobs;

    public List<Job> getJobs() {
        return jobs;
    }
}
