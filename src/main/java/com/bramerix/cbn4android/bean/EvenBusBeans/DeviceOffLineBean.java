/*
 * Carries a user id string and an int check type, both fixed at construction. Receivers can only
 * read them through the getters.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * 双设备登陆
 */

public class DeviceOffLineBean {
    private String userId;
    private int checkType;

    public DeviceOffLineBean(String userId, int checkType) {
        this.userId = userId;
        this.checkType = checkType;
    }

    public String getUserId() {
        return userId;
    }

    public int getCheckType() {
        return checkType;
    }
}
