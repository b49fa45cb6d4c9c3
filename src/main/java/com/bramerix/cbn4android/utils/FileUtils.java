package com.bramerix.cbn4android.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File sizes for the album upload quota.
 */
public class FileUtils {

    /**
     * The size in bytes of the file at path, 0 when there is none.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * A byte count as text: "512B", "1.50KB", "3.20MB" or "1.05GB".
     */
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        }
        return format.format(size / 1024f / 1024f / 1024f) + "GB";
    }
}
