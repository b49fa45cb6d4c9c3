package com.bramerix.cbn4android.view.player;

import android.util.Log;

/**
 * Debug log of the video player, under one tag.
 */
public class LogUtil {

    private static final String TAG = "NiceVideoPlayer";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
