/*
 * Every public method funnels into show. show drops empty text or an unset Init.context, then
 * shows the toast directly on the main thread or posts it there from any other thread.
 */
package com.bramerix.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramerix.baselibrary.Init;

/**
 * Shows toasts with the application context, from any thread. Empty texts are not shown.
 */
public class TipToast {
    /**
     * Bound to the main looper when the class loads, so any thread can post to it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Behaves the same as shortTip.
     */
    public static void tip(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void shortTip(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * Needs Init.context set: the string is resolved here, before show's null check runs.
     */
    public static void shortTip(int resId) {
        show(Init.context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void longTip(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (TextUtils.isEmpty(text) || Init.context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Init.context, text, duration).show();
        } else {
            // Toasts must be made on a Looper thread. text and duration are final so the runnable
            // can capture them.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Init.context, text, duration).show();
                }
            });
        }
    }
}
