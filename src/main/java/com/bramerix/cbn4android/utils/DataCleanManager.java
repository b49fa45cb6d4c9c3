/*
 * Measures a folder by summing file lengths recursively, and empties the internal cache folder
 * while leaving the folder itself in place.
 */
package com.bramerix.cbn4android.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder: its size for the settings page, and clearing it.
 */
public class DataCleanManager {

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static String getCacheSize(File dir) {
        return FileUtils.getDataSize(folderSize(dir));
    }

    private static long folderSize(File file) {
        // A null or missing path counts as 0 bytes, shown as "0B".
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders are emptied first because File.delete fails on a folder that still has
            // entries; a failed delete is ignored.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
