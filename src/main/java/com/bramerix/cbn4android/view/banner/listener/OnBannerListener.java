/*
 * Banner click callback that receives both the clicked view and its position.
 */
package com.bramerix.cbn4android.view.banner.listener;

import android.view.View;

/**
 * 监听事件
 */
public interface OnBannerListener {
    void OnBannerClick(View view, int position);
}
