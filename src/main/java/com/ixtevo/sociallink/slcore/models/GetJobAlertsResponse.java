/*
 * Holds a Gson-parsed reply whose "response" key carries a list of job alerts, read and replaced
 * through a getter and setter.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetJobAlertsResponse {

    @SerializedName("response")
    private List<JobAlert> jobAlerts;

    public List<JobAlert> getJobAlerts() {
        return jobAlerts;
    }

    public void setJobAlerts(List<JobAlert> jobAlerts) {
        this.jobAlerts = jobAlerts;
    }

}
