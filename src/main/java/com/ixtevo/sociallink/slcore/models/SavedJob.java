package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the member's saved jobs.
 */
public class SavedJob {

    /**
     * Lower-case key, unlike most bodies here; null when an entry lacks "job", so callers must
     * check.
     */
    @SerializedName("job")
    private Job job;

    public Job getJob() {
        return job;
    }
}
