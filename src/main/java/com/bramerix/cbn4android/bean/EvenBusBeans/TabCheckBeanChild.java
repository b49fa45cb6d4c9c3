/*
 * Read-only holder of a single user id string that only the constructor sets; null is accepted and
 * returned as is.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description tab 切换
 */
public class TabCheckBeanChild {
    private String userId;

    public TabCheckBeanChild(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
