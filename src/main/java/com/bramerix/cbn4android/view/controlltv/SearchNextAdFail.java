/*
 * Callback with one no-argument method, `noNextAd`, for reporting that no next ad was found.
 */
package com.bramerix.cbn4android.view.controlltv;

interface SearchNextAdFail {
    void noNextAd();
}
