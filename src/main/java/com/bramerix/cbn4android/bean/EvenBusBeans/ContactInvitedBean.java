/*
 * Carries an hxId string and a reason string. Both are set once in the constructor and are
 * readable only through getters.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class ContactInvitedBean {
    private String hxId;
    private String reason;

    public String getHxId() {
        return hxId;
    }

    public String getReason() {
        return reason;
    }

    public ContactInvitedBean(String hxId, String reason) {
        this.hxId = hxId;
        this.reason = reason;
    }

}
