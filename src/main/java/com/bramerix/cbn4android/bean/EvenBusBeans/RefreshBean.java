/*
 * Carries one albumId string, set only by its constructor.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class RefreshBean {
    private String albumId;

    public RefreshBean(String albumId) {
        this.albumId = albumId;
    }
}
