/*
 * Read-only holder of nickname, unionid and headimgurl strings, each null until it is filled from
 * outside the class.
 */
package com.bramerix.cbn4android.bean;

public class WeixinUserDto {
    private String nickname;
    private String unionid;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
