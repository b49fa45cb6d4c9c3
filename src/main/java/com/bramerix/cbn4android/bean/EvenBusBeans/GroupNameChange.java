/*
 * Holds one mutable group name string, set by the constructor or setGroupName.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class GroupNameChange {

    private String GroupName;

    /**
     * The no-argument constructor leaves the name null until setGroupName is called.
     */
    public GroupNameChange() {
    }

    public GroupNameChange(String groupName) {
        GroupName = groupName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
}
