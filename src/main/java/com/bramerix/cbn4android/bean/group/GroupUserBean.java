/*
 * Describes one group member, with display fallbacks and a type test. getAlias and getNickname
 * chain together so that the display name is never null or empty. isUser groups userType codes
 * into a yes/no answer.
 */
package com.bramerix.cbn4android.bean.group;

import android.text.TextUtils;

import java.io.Serializable;

public class GroupUserBean implements Serializable {
    /**
     * 群成员资料
     */
    private String userId;
    private String nickname; // 普通用户、CBN工作人员=用户昵称，KOL=站名
    private String userIcon; //普通用户、CBN工作人员=用户头像，KOL=站台logo
    private int isRoomOwner; // 是否是群主,0=不是 1=是

    private String alias;//用户别名
    private boolean isCheck;
    private int userType;// 1、普通用户；2、 CBN工作人员；3、 KOL；4、 VIP用户P
    private int  isShielding;//是否屏蔽了消息

    public String getAlias() {
        // An empty alias defers to getNickname, which itself falls back to a single space, so the
        // result is never null or empty.
        return TextUtils.isEmpty(alias) ? getNickname() : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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
        // Returns a single space rather than an empty string when nickname is missing or empty.
        return TextUtils.isEmpty(nickname) ? " " : nickname;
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

    public int getIsRoomOwner() {
        return isRoomOwner;
    }

    public void setIsRoomOwner(int isRoomOwner) {
        this.isRoomOwner = isRoomOwner;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isUser() {
        // Returns true for every code up to 3, including 0 and negative values, and for 8; for
        // example, type 4 returns false and type 0 returns true.
        return this.userType <= 3 || this.userType == 8;
    }
}
