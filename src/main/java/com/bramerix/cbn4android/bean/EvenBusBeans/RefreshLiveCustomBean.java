/*
 * Wraps one int, rTime, which the constructor sets and the setter can replace; no unit or range is
 * checked.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新直播自定义
 */
public class RefreshLiveCustomBean {
    private int rTime;

    public RefreshLiveCustomBean(int rTime) {
        this.rTime = rTime;
    }

    public int getrTime() {
        return rTime;
    }

    public void setrTime(int rTime) {
        this.rTime = rTime;
    }
}
