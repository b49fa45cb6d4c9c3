/*
 * Carries one groupId string, which is set only through the constructor.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class DeleteNotifyTypeThreeMsgBean {
    private String groupId;

    public DeleteNotifyTypeThreeMsgBean(String groupId) {
        this.groupId = groupId;
    }
}
