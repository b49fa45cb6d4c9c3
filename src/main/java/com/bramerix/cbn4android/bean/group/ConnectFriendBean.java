/*
 * Holds one friend's profile and chat details and serializes into JSON through GsonUtil. Two
 * getters return fallback values in place of empty fields, while getTrueAliasFriend exposes the
 * alias exactly as stored. The class is Serializable, so it can be passed whole between
 * components.
 */
package com.bramerix.cbn4android.bean.group;

import android.text.TextUtils;

import com.bramerix.baselibrary.utils.GsonUtil;

import java.io.Serializable;

public class ConnectFriendBean implements Serializable {
    private String userId;
    private String nickname;
    /**
     * The constructor never sets this field, so it stays 0 until setLastMsgTime is called.
     */
    private long lastMsgTime;
    private String userIcon;
    private String hxName;
    private String slogan;
    private String aliasFriend;
    private int isShielding;
    private boolean isCheck;
    /**
     * A boolean here, whereas ConnectBean keeps the same membership flag as an int.
     */
    private boolean isInGroup;//聊天组-判断是否已经是群组成员
    private int userType;// 1、普通用户；2、 CBN工作人员；3、 KOL；4、 VIP用户

    public ConnectFriendBean(String userId, String nickname, String userIcon, String aliasFriend, String hxName, String slogan, int isShielding, int userType) {
        this.userId = userId;
        this.nickname = nickname;
        this.userIcon = userIcon;
        this.aliasFriend = aliasFriend;
        this.hxName = hxName;
        this.slogan = slogan;
        this.isShielding = isShielding;
        this.userType = userType;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        // A null or empty nickname is replaced by a fixed placeholder string, so callers always
        // receive non-empty display text.
        return !TextUtils.isEmpty(nickname) ? nickname : "花粉";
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

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAliasFriend() {
        // This falls back to the raw nickname field, not getNickname, so with no alias and no
        // nickname the result can still be null or empty.
        return TextUtils.isEmpty(aliasFriend) ? nickname : aliasFriend;
    }

    public String getTrueAliasFriend() {
        // Returns the alias without any fallback, which lets callers tell whether an alias was
        // really set.
        return aliasFriend;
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

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isInGroup() {
        return isInGroup;
    }

    public void setInGroup(boolean inGroup) {
        isInGroup = inGroup;
    }

    public String getJsonString() {
        // Serializes every field through GsonUtil, the isCheck selection flag included.
        return GsonUtil.toJson(this);
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
