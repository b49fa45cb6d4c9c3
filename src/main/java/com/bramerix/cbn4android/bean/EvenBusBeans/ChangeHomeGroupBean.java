/*
 * Pairs a group id with an int joinOrExit flag in a mutable event payload. This class defines no
 * values for the flag and does not check the value it is given.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class ChangeHomeGroupBean {
    private int groupId;
    private int joinOrExit;

    public ChangeHomeGroupBean(int groupId, int joinOrExit) {
        this.groupId = groupId;
        this.joinOrExit = joinOrExit;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getJoinOrExit() {
        return joinOrExit;
    }

    public void setJoinOrExit(int joinOrExit) {
        this.joinOrExit = joinOrExit;
    }
}
