/*
 * Tags a Group as NORMAL_VIEW or HEADER_VIEW and adds the group type name and a shouldHide flag.
 * Equality and hashing use only group and groupTypeName, so two wrappers that differ in type or
 * shouldHide compare equal.
 */
package com.ixtevo.sociallink.slcore.models;

import java.io.Serializable;

public class GroupDataWrapper implements Serializable {

    public final static int NORMAL_VIEW = 0;
    public final static int HEADER_VIEW = 1;

    /**
     * The constructor always overwrites this default.
     */
    public int type = NORMAL_VIEW;

    public Group group;

    public String groupTypeName;

    public boolean shouldHide = false;

    public GroupDataWrapper(int type, String groupTypeName, Group group){
        this.type = type;
        this.group = group;
        this.groupTypeName = groupTypeName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupDataWrapper that = (GroupDataWrapper) o;

        // A null group matches only a null group; otherwise Group.equals compares id and name.
        if (group != null ? !group.equals(that.group) : that.group != null) return false;
        return groupTypeName != null ? groupTypeName.equals(that.groupTypeName) : that.groupTypeName == null;

    }

    @Override
    public int hashCode() {
        int result = group != null ? group.hashCode() : 0;
        result = 31 * result + (groupTypeName != null ? groupTypeName.hashCode() : 0);
        return result;
    }
}
