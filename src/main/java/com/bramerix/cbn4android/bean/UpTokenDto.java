/*
 * Wraps one token string, read through getUpToken and null on a new instance.
 */
package com.bramerix.cbn4android.bean;

public class UpTokenDto {
    private String upToken;

    public String getUpToken() {
        return upToken;
    }
}
