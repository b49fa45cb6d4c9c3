/*
 * A one-method callback, noData, taking no arguments.
 */
package com.bramerix.cbn4android.view.controlltv;

interface NoData {
    void noData();
}
