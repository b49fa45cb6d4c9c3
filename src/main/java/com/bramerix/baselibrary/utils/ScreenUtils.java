/*
 * Stateless helpers over the given Context's DisplayMetrics. dipConvertPx delegates to
 * DpPxUtil.dip2px, so both round the same way.
 */
package com.bramerix.baselibrary.utils;

import android.content.Context;

/**
 * Screen size in pixels and dp to pixel conversion.
 */
public class ScreenUtils {

    /**
     * Same value as DpPxUtil.getWindowsWidth.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipConvertPx(Context context, float dip) {
        return DpPxUtil.dip2px(context, dip);
    }
}
