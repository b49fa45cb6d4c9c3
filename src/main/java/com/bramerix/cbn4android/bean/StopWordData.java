/*
 * Wraps a single string that getData returns unchanged; it is null on a new instance.
 */
package com.bramerix.cbn4android.bean;

public class StopWordData {
    private String data;

    public String getData() {
        return data;
    }
}
