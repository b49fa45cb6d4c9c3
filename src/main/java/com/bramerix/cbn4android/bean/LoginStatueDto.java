/*
 * Wraps one int login status, which is 0 until set.
 */
package com.bramerix.cbn4android.bean;

public class LoginStatueDto {

    private int loginStatus;

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }
}
