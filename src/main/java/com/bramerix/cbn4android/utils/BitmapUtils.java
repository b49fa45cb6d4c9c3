package com.bramerix.cbn4android.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Size of a bitmap as sent (PNG bytes, as Util.bmpToByteArray makes them), to keep share
 * thumbnails under WeChat's limits.
 */
public class BitmapUtils {

    public static int getBitmapSize(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.size();
    }
}
