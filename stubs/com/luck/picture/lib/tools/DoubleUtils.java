// Stand-in for the PictureSelector fork: DoubleUtils (tells a repeated tap from the first).
package com.luck.picture.lib.tools;

public final class DoubleUtils {

    private static final long TIME = 800;
    private static final long LONG_TIME = 2000;

    private static long lastClickTime;
    private static long lastLongClickTime;

    private DoubleUtils() {
    }

    /** True when the previous call was less than 0.8 s ago. */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = lastClickTime != 0 && time - lastClickTime < TIME;
        lastClickTime = time;
        return fast;
    }

    /** True when the previous call was less than 2 s ago. */
    public static boolean isFastLongDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = lastLongClickTime != 0 && time - lastLongClickTime < LONG_TIME;
        lastLongClickTime = time;
        return fast;
    }
}
