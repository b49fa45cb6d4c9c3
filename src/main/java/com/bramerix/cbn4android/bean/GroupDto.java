/*
 * Holds three lists from one grouping result: TV groups, user groups and all members, each set and
 * read as a whole with no copying or null checks.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class GroupDto {
    /**
     * Field name starts with capitals, so a name-based mapper expects the key TVGroup exactly.
     */
    private List<GroupDetailDto> TVGroup;
    private List<GroupDetailDto> userGroup;
    private List<User> allMembers;

    public List<GroupDetailDto> getTVGroup() {
        return TVGroup;
    }

    public void setTVGroup(List<GroupDetailDto> TVGroup) {
        this.TVGroup = TVGroup;
    }

    public List<GroupDetailDto> getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(List<GroupDetailDto> userGroup) {
        this.userGroup = userGroup;
    }

    public List<User> getAllMembers() {
        return allMembers;
    }

    public void setAllMembers(List<User> allMembers) {
        this.allMembers = allMembers;
    }
}
