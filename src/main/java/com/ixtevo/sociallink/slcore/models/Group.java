/*
 * Models a group parsed by Gson from the Id, Name, JoinOption and Status keys, and the string
 * constants name values for those last two keys. Equality and hashing rest only on groupId and
 * name, so a change in join option or status leaves a group equal to its earlier copy and in the
 * same hash bucket.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Group implements Serializable {

    public final static String STATUS_NOT_JOINED = "NotJoined";
    public final static String STATUS_JOINED = "Joined";
    public final static String STATUS_PENDING = "Pending";
    public final static String JOIN_OPTION_CAN_JOIN = "CanJoin";
    public final static String JOIN_OPTION_CAN_REQUEST = "CanRequest";

    @SerializedName("Id")
    public int groupId;

    @SerializedName("Name")
    public String name;

    @SerializedName("JoinOption")
    public String joinOption;

    @SerializedName("Status")
    public String status;

    /**
     * The empty constructor leaves every field at its default until set.
     */
    public Group(){}

    public Group(int groupId, String name){
        this.groupId = groupId;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Group group = (Group) o;

        if (groupId != group.groupId) return false;
        // A null name counts as equal only to another null name.
        return name != null ? name.equals(group.name) : group.name == null;

    }

    @Override
    public int hashCode() {
        // Example: groupId 5 with a null name gives 5 * 31 + 0 = 155.
        int result = groupId;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

}
