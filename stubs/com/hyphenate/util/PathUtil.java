// Stand-in for Easemob's com.hyphenate.util.PathUtil (the chat SDK's folders under the app's files folder).
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** The folder that holds chat images and video thumbnails; it is created when missing. */
    public File getImagePath() {
        File dir = new File(baseDir(), "hyphenate/image");
        dir.mkdirs();
        return dir;
    }

    private static File baseDir() {
        try {
            // The real SDK gets the Context from EMClient.init; the app never calls init, so the
            // running Application is asked for its files folder.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (context != null) {
                return context.getFilesDir();
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
