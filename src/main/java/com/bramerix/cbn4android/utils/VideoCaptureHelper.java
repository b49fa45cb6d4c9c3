/*
 * Grabs one frame of a local or http video with MediaMetadataRetriever, scales and rotates it, and
 * writes it as a JPEG. getThumb prepares the output folder and calls onStart on the calling
 * thread. It then decodes and writes on a new thread, and post() hands the result to the main
 * looper, where onSuccess or onFailure is followed by onFinish.
 */
package com.bramerix.cbn4android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Takes a still picture from a (network) video and saves it as a JPEG file, on a worker thread;
 * the listener hears of it on the main thread.
 */
public class VideoCaptureHelper {
    private static VideoCaptureHelper instance;
    /**
     * The handler is bound to the main looper, so listener callbacks run on the UI thread whatever
     * thread getThumb was called from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VideoCaptureHelper() {
    }

    public static synchronized VideoCaptureHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCaptureHelper();
        }
        return instance;
    }

    /**
     * Saves the frame at second of videoUrl, scaled to width x height and turned by rotation
     * degrees, to outPath with the given JPEG quality (0 to 1; 0 means 0.9).
     */
    public void getThumb(final String videoUrl, final String outPath, final int width, final int height,
                         final int second, final int rotation, final float quality,
                         final CaptureProgressListener listener) throws IOException, InterruptedException {
        // The folder is created before the worker starts, so failing to create it throws to the
        // caller instead of reaching onFailure.
        File parent = new File(outPath).getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        listener.onStart();
        new Thread() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (videoUrl.startsWith("http")) {
                        // For http addresses the overload that takes a header map is used, here
                        // with no headers.
                        retriever.setDataSource(videoUrl, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(videoUrl);
                    }
                    // Seconds are turned into microseconds, so second 3 asks for 3000000.
                    // OPTION_CLOSEST_SYNC takes the nearest sync frame, so the picture can lie a
                    // little before or after that time.
                    Bitmap frame = retriever.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame == null) {
                        post(listener, null, "no frame");
                        return;
                    }
                    Matrix matrix = new Matrix();
                    // The scale factors stretch the frame to exactly width x height without
                    // keeping its aspect ratio; a 1280x720 frame with 320x180 gives 0.25 on both
                    // axes. Rotation comes after scaling, so with 90 or 270 degrees the saved
                    // picture is height wide and width tall.
                    matrix.postScale(width / (float) frame.getWidth(), height / (float) frame.getHeight());
                    matrix.postRotate(rotation);
                    Bitmap thumb = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
                    try (FileOutputStream out = new FileOutputStream(outPath)) {
                        // A quality of 0.8 becomes 80, while 0 or any negative value falls back to
                        // 90.
                        thumb.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? (int) (quality * 100) : 90, out);
                    }
                    post(listener, outPath, null);
                } catch (Exception e) {
                    // Any failure, such as an unreadable source or an unwritable file, is reported
                    // by its message. String.valueOf turns a null message into the text "null".
                    post(listener, null, String.valueOf(e.getMessage()));
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }.start();
    }

    private void post(final CaptureProgressListener listener, final String path, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A non-null path means success, and the error text is used only otherwise.
                if (path != null) {
                    listener.onSuccess(path);
                } else {
                    listener.onFailure(error);
                }
                listener.onFinish();
            }
        });
    }

    public interface CaptureProgressListener {
        void onStart();

        void onProgress(String progress);

        void onSuccess(String imagePath);

        void onFailure(String message);

        void onFinish();
    }
}
