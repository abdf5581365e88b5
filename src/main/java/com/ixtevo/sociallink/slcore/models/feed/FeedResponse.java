/*
 * Wraps one page of feed results for a group: the group's id, type id and names, plus the list of
 * FeedItem posts, all filled by Gson. Unlike the item classes, it is not Serializable.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedResponse {

    @SerializedName("GroupID")
    private int groupID;
    @SerializedName("GroupTypeId")
    private int groupTypeId;
    @SerializedName("GroupName")
    private String groupName;
    @SerializedName("GroupTypeName")
    private String groupTypeName;
    @SerializedName("FeedList")
    private ArrayList<FeedItem> feedList;

    /**
     * Indexes straight into feedList. A null list throws NullPointerException, and an index
     * outside 0 to size minus one throws IndexOutOfBoundsException.
     */
    public FeedItem getItem(int index) {
        return feedList.get(index);
    }

    public void setFeedList(ArrayList<FeedItem> feedList) {
        this.feedList = feedList;
    }

    public ArrayList<FeedItem> getFeedList() {
        return feedList;
    }

    public int getGroupID() {
        return groupID;
    }

    public int getGroupTypeId() {
        return groupTypeId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupTypeName() {
        return groupTypeName;
    }
}
