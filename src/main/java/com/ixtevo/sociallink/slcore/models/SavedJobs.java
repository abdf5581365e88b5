/*
 * Holds a list of SavedJob entries. The field has no SerializedName, so under Gson's default
 * naming it maps to the key "jobs".
 */
package com.ixtevo.sociallink.slcore.models;

import java.util.List;

@SuppressWarnings("unused")
public class SavedJobs {
    private List<SavedJob> jobs;

    public List<SavedJob> getJobs() {
        return jobs;
    }

    public void setJobs(List<SavedJob> jobs) {
        this.jobs = jobs;
    }
}
