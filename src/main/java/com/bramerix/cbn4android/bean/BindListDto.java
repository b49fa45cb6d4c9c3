/*
 * Pairs a User record with an int isonline flag; both are read-only and stay null and 0 unless
 * filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class BindListDto {
    private User data;
    private int isonline;

    public User getData() {
        return data;
    }

    public int getIsonline() {
        return isonline;
    }
}
