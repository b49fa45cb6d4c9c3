/*
 * Carries a user id, an hxName and an int from value. All three are set once in the constructor
 * and exposed only through getters.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class LinkErrorStickyBean {
    private String userId;
    private String hxName;
    private int from;

    public LinkErrorStickyBean(String userId, String hxName,int from) {
        this.userId = userId;
        this.hxName = hxName;
        this.from = from;
    }

    public String getUserId() {
        return userId;
    }

    public String getHxName() {
        return hxName;
    }
    public int getFrom() {
        return from;
    }
}
