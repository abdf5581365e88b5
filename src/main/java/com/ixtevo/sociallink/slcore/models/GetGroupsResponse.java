/*
 * Gson wrapper for the GroupTypeList array. The list is null if absent.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGroupsResponse {

	@SerializedName(value = "GroupTypeList")
	public List<GroupType> groupTypeList;


}
