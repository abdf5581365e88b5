package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body that saves a job for the member; the key matches the job_id query of the delete call.
 */
public class SavedJobsRequest {

    /**
     * The id is sent as a string and must be the same value deleteSavedJob takes.
     */
    @SerializedName("job_id")
    private String jobId;

    public SavedJobsRequest(String jobId) {
        this.jobId = jobId;
    }
}
