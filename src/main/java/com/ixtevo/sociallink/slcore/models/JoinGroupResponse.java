/*
 * Gson target whose "GroupType" key holds one GroupType with its groups.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class JoinGroupResponse {

    @SerializedName("GroupType")
    public GroupType groupType;

}
