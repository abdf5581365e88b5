/*
 * Gson model of one connection: id, name, work title, status and headshot URL, with getters and
 * setters for each. Missing string keys leave null and a missing id leaves 0.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class Connection {

    @SerializedName(value = "ConnectionId")
    private int connectionId;

    @SerializedName(value = "ConnectionName")
    private String connectionName;

    @SerializedName(value = "WorkTitle")
    private String workTitle;

    @SerializedName(value = "ConnectionStatus")
    private String connectionStatus;

    /**
     * The JSON key HeadShotImage is stored as headshotUrl and read through getHeadshotUrl.
     */
    @SerializedName(value = "HeadShotImage")
    private String headshotUrl;


    public int getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(int connectionId) {
        this.connectionId = connectionId;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getHeadshotUrl() {
        return headshotUrl;
    }

    public void setHeadshotUrl(String headshotUrl) {
        this.headshotUrl = headshotUrl;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }
}
