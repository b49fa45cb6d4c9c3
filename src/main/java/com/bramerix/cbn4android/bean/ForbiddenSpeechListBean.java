/*
 * Read-only user entry with an id, nickname, icon, slogan and an int type; the fields stay null or
 * 0 unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class ForbiddenSpeechListBean {
    private String nickname;
    private String slogan;
    private int type;
    private String userIcon;
    private String userId;

    public String getNickname() {
        return nickname;
    }

    public String getSlogan() {
        return slogan;
    }

    public int getType() {
        return type;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }
}
