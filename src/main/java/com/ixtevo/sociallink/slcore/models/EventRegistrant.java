/*
 * Maps registrant JSON onto the IItemHistory methods. Id is served as the connection id,
 * DisplayName as the connection name and HeadShotImage as the image. Code written against
 * IItemHistory can therefore read registrants directly.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class EventRegistrant implements IItemHistory {


    @SerializedName(value = "Id")
    private int id;

    @SerializedName(value = "DisplayName")
    private String displayName;

    @SerializedName(value = "HeadShotImage")
    private String headShotImage;


    @Override
    public int getConnectionId() {
        return this.id;
    }

    @Override
    public String getConnectionName() {
        return this.displayName;
    }

    @Override
    public String getHeadShotImage() {
        return this.headShotImage;
    }
}
