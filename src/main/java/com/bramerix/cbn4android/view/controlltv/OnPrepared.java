/*
 * Callback with one no-argument method, `onPrepared`, for signalling readiness.
 */
package com.bramerix.cbn4android.view.controlltv;

interface OnPrepared {
    void onPrepared();
}
