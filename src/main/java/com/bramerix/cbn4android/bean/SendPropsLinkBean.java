/*
 * Wraps one int propsLinkId, which is 0 until set.
 */
package com.bramerix.cbn4android.bean;

public class SendPropsLinkBean {
    private int propsLinkId;

    public int getPropsLinkId() {
        return propsLinkId;
    }

    public void setPropsLinkId(int propsLinkId) {
        this.propsLinkId = propsLinkId;
    }
}
