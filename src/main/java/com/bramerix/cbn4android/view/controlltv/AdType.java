/*
 * Ad kinds with numeric codes used as panel keys, matching AdEntity type values.
 */
package com.bramerix.cbn4android.view.controlltv;

enum AdType {
    PIC(1), VidEO(2);

    private int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
