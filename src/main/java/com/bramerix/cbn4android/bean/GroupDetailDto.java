/*
 * Serializable group record: a group id and name, a separate id, a tvId, an int type, an open flag
 * and a list of User members. Every field except tvId has a setter, so a group can be edited in
 * place after loading.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;
import java.util.List;

public class GroupDetailDto implements Serializable {
    private String groupId;
    private String groupName;
    private String id;
    /**
     * members holds the list reference given to setMembers, and getMembers returns it directly, so
     * edits made through either side change this group.
     */
    private List<User> members;
    private String tvId;
    private int type;
    /**
     * open is a boolean that defaults to false and is read through isOpen.
     */
    private boolean open;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    public String getTvId() {
        return tvId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
