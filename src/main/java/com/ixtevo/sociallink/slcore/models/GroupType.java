/*
 * Gson model of a named category of groups, with an optional id.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupType {

    @SerializedName("TypeName")
    public String typeName;

    @SerializedName("Groups")
    public List<Group> groups;

    /**
     * Integer rather than int, so a missing Id stays null instead of 0.
     */
    @SerializedName("Id")
    public Integer id;

    public GroupType(){
    }

    public GroupType(String typeName, List<Group> groups){
        this.typeName = typeName;
        this.groups = groups;
    }

    /**
     * Returns the type name, which may be null.
     */
    @Override
    public String toString() {
        return typeName;
    }
}
