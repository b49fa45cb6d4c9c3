/*
 * Registers an existing video file with the media store so gallery apps list it, filling in its
 * name, path, size, type and timestamps.
 */
package com.bramerix.cbn4android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes a saved video show in the phone's gallery.
 */
public class AlbumNotifyHelper {

    /**
     * Adds the video file to the media store; createTime 0 means now, duration is in
     * milliseconds.
     */
    public static void insertVideoToMediaStore(Context context, String filePath, long createTime, long duration) {
        File file = new File(filePath);
        long time = createTime > 0 ? createTime : System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The media store keeps dates in seconds, hence the division: 90,500 ms becomes 90.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Read at call time, so the file should be complete; a missing file gives 0.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The type is fixed, whatever the file's real container.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
