/*
 * Four `TopRType` constants, LONG_CONTROLL through SV_PLAY, carry the int codes 1 to 4 in
 * declaration order, returned by `getValue`.
 */
package com.bramerix.cbn4android.view.controlltv;

enum TopRType {
    LONG_CONTROLL(1),
    LIVE_CONTROLL(2),
    SV_CONTROLL(3),
    SV_PLAY(4);

    private int value;

    public int getValue() {
        return value;
    }

    TopRType(int i) {
        this.value = i;
    }
}
