/*
 * Gson wrapper for a directory search reply. DirectorySearchProfileList becomes the profile list,
 * which is null when the key is missing.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDirectorySearchResponse {

	@SerializedName(value = "DirectorySearchProfileList")
	private List<SearchProfile> profiles;


	public List<SearchProfile> getProfiles() {
		return profiles;
	}

	public void setProfiles(List<SearchProfile> profiles) {
		this.profiles = profiles;
	}
}
