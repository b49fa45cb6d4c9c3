/*
 * Stateless readers of the given Context's resources. ImageUtils uses dip2px for corner radii and
 * ScreenUtils delegates to it.
 */
package com.bramerix.baselibrary.utils;

import android.content.Context;

/**
 * Converts density-independent pixels and reads dimensions of the current display.
 */
public class DpPxUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float getDimen(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
