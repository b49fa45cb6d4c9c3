/*
 * Read-only group ID; 0 if never filled.
 */
package com.bramerix.cbn4android.bean.relations;

public class GroupBean {
    private int groupId;

    public int getGroupId() {
        return groupId;
    }
}
