/*
 * Gson target for suggested connections; getConnections returns the parsed ConnectionList, or null
 * when the reply omits it.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Members suggested as new connections.
 */
public class GetConnectionSuggestionsResponse {

    @SerializedName("ConnectionList")
    private List<Connection> connections;

    public List<Connection> getConnections() {
        return connections;
    }
}
