/*
 * Two `TopLType` constants, NORMAL and LIVE, carry the int codes 1 and 2, returned by `getValue`.
 */
package com.bramerix.cbn4android.view.controlltv;

enum TopLType {
    NORMAL(1), //普通
    LIVE(2);//直播
    private int value;

    public int getValue() {
        return value;
    }

    TopLType(int i) {
        this.value = i;
    }
}
