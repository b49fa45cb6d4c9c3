/*
 * Rejects repeated clicks using one shared static record of the last accepted click's time and
 * button id. Every overload ends in isFastDoubleClick(buttonId, duration): the no-id forms pass
 * -1, with a window of 1000 or 1500 ms.
 */
package com.bramerix.cbn4android.utils;

import android.util.Log;

/**
 * 防止重复点击Utils
 */
public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static int lastButtonId = -1;
    private static long DIFF = 1000;
    private static long DIFF_2 = 1500;
    /**
     * 判断两次点击的间隔，如果小于DIFF_2，则认为是多次无效点击
     */
    @SuppressWarnings("unused")
    public static boolean isFastDoubleClick2() {
        return isFastDoubleClick(-1, DIFF_2);
    }
    @SuppressWarnings("unused")
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);        }
    @SuppressWarnings("unused")
    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }
    public static boolean isFastDoubleClick(int buttonId, long duration) {
        long time = System.currentTimeMillis();
        // Rejected clicks leave the record unchanged. Example: button 5 accepted at 0 ms, pressed
        // again at 600 ms with a 1000 ms window, returns true; at 1200 ms it returns false and the
        // record moves to 1200.
        long timeD = time - lastClickTime;
        // lastClickTime > 0 lets the very first click through; a different button id always passes.
        if ((lastButtonId == buttonId) && (lastClickTime >0)&& (timeD < duration)) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true; }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false; }
}
