/*
 * Failure callback for ad loading; receives the error, or null when no stored ads exist.
 */
package com.bramerix.cbn4android.view.controlltv;

interface AdLoadFail {
    // 广告加载失败
    void onSuccess(Throwable throwable);
}
