/*
 * A single no-argument callback, invoked through openTvCallBack.
 */
package com.bramerix.cbn4android.interfaces;

public interface OpenTVListener {
    void openTvCallBack();
}
