/*
 * Carries one tvId string, fixed at construction and read through getTvId.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class RefreshTvNotOnLine {
    private String tvId;

    public RefreshTvNotOnLine(String tvId) {
        this.tvId = tvId;
    }

    public String getTvId() {
        return tvId;
    }
}
