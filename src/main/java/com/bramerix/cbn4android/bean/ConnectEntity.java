/*
 * Wraps one ConnectMovieEntity under data, which stays null unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class ConnectEntity {
    private ConnectMovieEntity data;

    public ConnectMovieEntity getData() {
        return data;
    }
}
