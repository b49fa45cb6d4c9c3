/*
 * Carries one user id string, set at construction and read through getUserId.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class LinkDeviceUserEventBusBean {
    private String userId;

    public LinkDeviceUserEventBusBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

}
