/*
 * Request body that Gson serializes with a single group ID under the "GroupID" key.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class GroupJoinRequest {

    @SerializedName("GroupID")
    public int groupId;

    public GroupJoinRequest(int groupId){
        this.groupId = groupId;
    }
}
