/*
 * Gson target for the member's filtered connections, read from ConnectionList; the getter returns
 * null if that key is absent.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member's connections matching the requested filter.
 */
public class GetConnectionsResponse {

    @SerializedName("ConnectionList")
    private List<Connection> connections;

    public List<Connection> getConnections() {
        return connections;
    }
}
