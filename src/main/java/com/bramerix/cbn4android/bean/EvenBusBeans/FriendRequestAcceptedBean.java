/*
 * Carries one hxId string, set in the constructor and exposed through a getter.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class FriendRequestAcceptedBean {
    public String getHxId() {
        return hxId;
    }

    private String hxId;

    public FriendRequestAcceptedBean(String hxId) {
        this.hxId = hxId;
    }
}
