/*
 * Detects repeat clicks by keeping one OneClick record per click source in a static queue sized 20
 * and returning that record's check() result.
 */
package com.bramerix.cbn4android.utils.ClickEvent;

public class AntiShake {
    //最多保存大小;
    private static LimitQueue<OneClick> queue = new LimitQueue<>(20);

    /**
     * 判断是否重复点击
     *
     * @param object 传入点击的哪一个按钮
     */
    public static boolean check(Object object) {
        String id;
        if (object == null) {
            // A null object is keyed by the calling method's name, read from stack frame 1.
            StackTraceElement[] elements = new Throwable().getStackTrace();
            id = elements[1].getMethodName();
        } else {
            id = object.toString();
        }
        for (OneClick oneClick : queue.getArrayList()) {
            if (oneClick.getMethodName().equals(id)) {
                return oneClick.check();
            }
        }
        OneClick oneClick = new OneClick(id);
        queue.offer(oneClick);
        return oneClick.check();
    }
}
