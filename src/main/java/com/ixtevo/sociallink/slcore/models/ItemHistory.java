/*
 * Gson model that implements IItemHistory with a connection's id, name and headshot image, plus
 * setters the interface does not require.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemHistory implements IItemHistory {

    @Expose
    @SerializedName("ConnectionId")
    private int connectionId;

    @Expose
    @SerializedName("ConnectionName")
    private String connectionName;

    @Expose
    @SerializedName("HeadShotImage")
    private String headShotImage;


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

    public String getHeadShotImage() {
        return headShotImage;
    }

    public void setHeadShotImage(String headShotImage) {
        this.headShotImage = headShotImage;
    }
}
