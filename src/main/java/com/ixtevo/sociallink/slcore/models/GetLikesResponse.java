/*
 * Gson target whose "MemberList" key fills a public list of ItemHistory entries.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetLikesResponse {
    @SerializedName("MemberList")
    public ArrayList<ItemHistory> memberList;
}
