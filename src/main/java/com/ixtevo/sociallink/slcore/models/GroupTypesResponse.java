/*
 * Gson target whose "GroupTypeList" key fills a public list of GroupType entries.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupTypesResponse {

    @SerializedName("GroupTypeList")
    public List<GroupType> groupTypeList;

}
