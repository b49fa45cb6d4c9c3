/*
 * Read-only pair of a check type and an optional user id, with no setters. When built with the
 * one-argument constructor, userId stays null, so code reading getUserId has to handle null.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description tab 切换
 */
public class TabCheckBean {
    private int checkType;
    private String userId;

    public TabCheckBean(int checkType) {
        this.checkType = checkType;
    }

    public TabCheckBean(int checkType, String userId) {
        this.checkType = checkType;
        this.userId = userId;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getUserId() {
        return userId;
    }
}
