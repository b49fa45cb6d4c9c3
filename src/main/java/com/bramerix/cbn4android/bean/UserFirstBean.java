/*
 * Pairs a uId with a first flag, both set once at construction; the getter for the id is spelled
 * getuId.
 */
package com.bramerix.cbn4android.bean;

public class UserFirstBean {
    private String uId;
    private boolean first;

    public UserFirstBean(String uId, boolean first) {
        this.uId = uId;
        this.first = first;
    }

    public String getuId() {
        return uId;
    }

    public boolean isFirst() {
        return first;
    }
}
