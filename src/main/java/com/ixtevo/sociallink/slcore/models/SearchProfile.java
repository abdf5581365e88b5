/*
 * One member search result from JSON: connection and messaging permissions, member id, membership
 * flag, name, headshot path and job title, each with a plain getter and setter. getConnectionView
 * turns the result into a new Connection carrying the identity and display fields.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class SearchProfile {

    @SerializedName("CanHaveConnections")
    private boolean canHaveConnections;

    @SerializedName("CanUseMessaging")
    private boolean canUseMessaging;

    @SerializedName("MemberID")
    private int memberId;

    /**
     * A field named isMember gives the accessors isMember() and setMember(). Gson still maps the
     * JSON key IsMember through SerializedName.
     */
    @SerializedName("IsMember")
    private boolean isMember;

    @SerializedName("Name")
    private String name;

    @SerializedName("HeadshotImagePath")
    private String headshotImagePath;

    @SerializedName("JobTitle")
    private String jobTitle;

    public boolean isCanHaveConnections() {
        return canHaveConnections;
    }

    public void setCanHaveConnections(boolean canHaveConnections) {
        this.canHaveConnections = canHaveConnections;
    }

    public boolean isCanUseMessaging() {
        return canUseMessaging;
    }

    public void setCanUseMessaging(boolean canUseMessaging) {
        this.canUseMessaging = canUseMessaging;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadshotImagePath() {
        return headshotImagePath;
    }

    public void setHeadshotImagePath(String headshotImagePath) {
        this.headshotImagePath = headshotImagePath;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Builds a fresh Connection on every call. The name becomes the connection name, memberId the
     * connection id, the headshot path the headshot URL and the job title the work title. The two
     * permission flags and isMember are not carried over. Null strings are passed on as they are,
     * and later changes to this profile do not reach Connections already returned.
     */
    public Connection getConnectionView() {
        Connection connection = new Connection();
        connection.setConnectionName(this.name);
        connection.setConnectionId(this.memberId);
        connection.setHeadshotUrl(this.headshotImagePath);
        connection.setWorkTitle(this.jobTitle);
        return connection;
    }
}
