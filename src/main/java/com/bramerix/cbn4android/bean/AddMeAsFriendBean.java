/*
 * Holds one read-only int status, which stays 0 unless it is set by reflection.
 */
package com.bramerix.cbn4android.bean;

public class AddMeAsFriendBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
