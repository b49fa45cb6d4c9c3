/*
 * Read-only pair of a user id string and a user icon string.
 */
package com.bramerix.cbn4android.bean.column;

public class CaptainMemberBean {
    private String userIcon;
    private String userId;

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }
}
