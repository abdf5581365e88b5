/*
 * Gson target whose "MemberList" key fills a public list of ItemHistory entries, the same shape as
 * GetLikesResponse.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetSharesResponse {
    @SerializedName("MemberList")
    public ArrayList<ItemHistory> memberList;
}
