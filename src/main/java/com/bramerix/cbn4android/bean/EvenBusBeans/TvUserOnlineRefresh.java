/*
 * Holds one string id, tvUsetId, which the constructor sets and the setter can replace; a null id
 * is stored as is.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新tv 在线用户
 */
public class TvUserOnlineRefresh {
    private String tvUsetId;

    public TvUserOnlineRefresh(String tvUsetId) {
        this.tvUsetId = tvUsetId;
    }

    public String getTvUsetId() {
        return tvUsetId;
    }

    public void setTvUsetId(String tvUsetId) {
        this.tvUsetId = tvUsetId;
    }
}
