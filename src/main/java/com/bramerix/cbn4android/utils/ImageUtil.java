package com.bramerix.cbn4android.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Local pictures: their size, and the file of a picture picked in the gallery.
 */
public class ImageUtil {

    /**
     * Width and height of the picture file, read without decoding its pixels.
     */
    public static int[] getImageWAndH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * The file path of the picture a picker returned in data (or in the request intent when data
     * has none); null when there is none.
     */
    public static String retrievePath(Context context, Intent request, Intent data) {
        Uri uri = data != null && data.getData() != null ? data.getData() : request != null ? request.getData() : null;
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
