/*
 * Pairs a ConnectGroupBean with an int isJoin flag, which is the only field that can be
 * overwritten.
 */
package com.bramerix.cbn4android.bean.group;

public class HomeGroupBean {
    private ConnectGroupBean info;
    private int isJoin;

    public ConnectGroupBean getInfo() {
        return info;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }
}
