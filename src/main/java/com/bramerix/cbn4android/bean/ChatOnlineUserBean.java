/*
 * Describes one online chat user. The only constructor takes the id, nickname, icon, isColumn and
 * userType, so every instance starts with those set; afterwards only nickname and isColumn can be
 * changed.
 */
package com.bramerix.cbn4android.bean;

public class ChatOnlineUserBean {
    private String userId;
    private String nickname;
    private String userIcon;
    /**
     * isColumn is kept as a String, and setIsColumn accepts any text, including null.
     */
    private String isColumn;
    private int userType;
    private String slogan;

    /**
     * slogan is not a parameter, so it stays null for instances built here.
     */
    public ChatOnlineUserBean(String userId, String nickname, String userIcon, String isColumn, int userType) {
        this.userId = userId;
        this.nickname = nickname;
        this.userIcon = userIcon;
        this.isColumn = isColumn;
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getIsColumn() {
        return isColumn;
    }

    public void setIsColumn(String isColumn) {
        this.isColumn = isColumn;
    }

    public int getUserType() {
        return userType;
    }

    public String getSlogan() {
        return slogan;
    }
}
