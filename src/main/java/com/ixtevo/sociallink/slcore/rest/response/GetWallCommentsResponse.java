/*
 * Gson maps the JSON field named WallPostList onto this list of WallPostList models, and leaves
 * the list null when a response omits that field.
 */
package com.ixtevo.sociallink.slcore.rest.response;

import com.google.gson.annotations.SerializedName;
import com.ixtevo.sociallink.slcore.models.WallPostList;

import java.util.ArrayList;

public class GetWallCommentsResponse {
    @SerializedName("WallPostList")
    private ArrayList<WallPostList> wallPostLists;

    public ArrayList<WallPostList> getWallPostLists() {
        return wallPostLists;
    }

    public void setWallPostLists(ArrayList<WallPostList> wallPostLists) {
        this.wallPostLists = wallPostLists;
    }
}
