/*
 * Read-only holder of an access_token and an openid string, plus an int expires_in that reads 0
 * when never filled.
 */
package com.bramerix.cbn4android.bean;

public class WeixinDto {
    private String access_token;
    private int expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
