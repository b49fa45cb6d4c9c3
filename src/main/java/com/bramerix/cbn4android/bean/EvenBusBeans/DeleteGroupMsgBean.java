/*
 * Carries a single group id, set once at construction; there is no setter.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class DeleteGroupMsgBean {

    private int groupId;

    public DeleteGroupMsgBean(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

}
