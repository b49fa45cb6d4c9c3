/*
 * Carries one int type, fixed by the constructor and read through getType.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class NetChangeBean {
    private int type;

    public NetChangeBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
