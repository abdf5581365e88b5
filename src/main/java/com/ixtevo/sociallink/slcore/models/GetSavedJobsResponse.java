/*
 * Holds a Gson-parsed reply whose "response" key carries one SavedJobs object, read and replaced
 * through getJobsResponse and setJobsResponse.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class GetSavedJobsResponse {
    @SerializedName("response")
    private SavedJobs jobsResponse;

    public SavedJobs getJobsResponse() {
        return jobsResponse;
    }

    public void setJobsResponse(SavedJobs jobsResponse) {
        this.jobsResponse = jobsResponse;
    }
}
