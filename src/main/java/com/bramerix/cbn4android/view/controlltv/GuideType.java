/*
 * Three guide kinds, each with a fixed int value from 1 to 3, read through getValue.
 */
package com.bramerix.cbn4android.view.controlltv;

enum GuideType{

    CONTROLL(1),
    FULL(2),
    LIVE(3);

    private int value;

    public int getValue() {
        return value;
    }

    GuideType(int value) {
        this.value = value;
    }
}
