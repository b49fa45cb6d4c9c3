package com.bramerix.cbn4android.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Frames of a video file, one per second of its length.
 */
public class ExtraInfoFromVideo {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private int thumbCount;

    public ExtraInfoFromVideo(String videoPath) {
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            thumbCount = duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            thumbCount = 0;
        }
    }

    public int getThumbCount() {
        return thumbCount;
    }

    /**
     * The frame at the given second, or null.
     */
    public Bitmap getFrameAtTime(int second) {
        try {
            return retriever.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Frees the decoder and file held for this video; no frames can be read afterwards.
     */
    public void release() {
        try {
            retriever.release();
        } catch (Exception e) {
            // nothing more to free
        }
    }
}
