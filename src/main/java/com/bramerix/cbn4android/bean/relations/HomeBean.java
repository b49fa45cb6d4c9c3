/*
 * A user's ID, nickname and int user type, all read-only.
 */
package com.bramerix.cbn4android.bean.relations;

public class HomeBean {
    private String userId;
    private String nickname;
    private int userType;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUserType() {
        return userType;
    }
}
