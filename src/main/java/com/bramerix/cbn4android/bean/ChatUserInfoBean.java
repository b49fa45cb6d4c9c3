/*
 * Profile of a chat contact: ids, display names, icon, slogan, and integer codes for chat type,
 * shielding, device and user type. Every accessor is plain except getAliasFriend, which falls back
 * to the nickname.
 */
package com.bramerix.cbn4android.bean;

import android.text.TextUtils;

public class ChatUserInfoBean {

    private String userId;
    private String nickname;

    private int chatType;
    private int isShielding;
    private int deviceType;
    private int userType;

    private String hxName;
    private String userIcon;
    private String slogan;
    /**
     * Stored raw, because the setter applies no fallback; the field can stay empty while the
     * getter reports the nickname.
     */
    private String aliasFriend;



    /**
     * 好友备注为空时返回昵称
     */
    public String getAliasFriend() {
        // TextUtils.isEmpty treats null and "" alike, so with aliasFriend null or empty and
        // nickname "nick" the result is "nick", and with aliasFriend "Boss" it is "Boss". If both
        // are empty, the nickname is returned as it is, possibly null.
        return TextUtils.isEmpty(aliasFriend) ? nickname : aliasFriend;
    }

    public void setAliasFriend(String aliasFriend) {
        this.aliasFriend = aliasFriend;
    }

    public int getIsShielding() {
        return isShielding;
    }

    public void setIsShielding(int isShielding) {
        this.isShielding = isShielding;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }


    public String getHxName() {
        return hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }


    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
