/*
 * Holds a Gson-parsed reply whose "response" key carries one Jobs object, read and replaced
 * through a getter and setter.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class GetJobsResponse {

    @SerializedName("response")
    private Jobs jobsResponse;

    public Jobs getJobsResponse() {
        return jobsResponse;
    }

    public void setJobsResponse(Jobs jobsResponse) {
        this.jobsResponse = jobsResponse;
    }
}
