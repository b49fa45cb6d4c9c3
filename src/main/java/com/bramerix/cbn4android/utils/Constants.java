package com.bramerix.cbn4android.utils;

import android.os.Environment;

/**
 * Files of the video publish and screen record jobs.
 */
public class Constants {
    private static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cbn4android/";
    /** The cover picture of a clip. */
    public static final String BIG_IMG_PATH = DIR + "big_img.jpg";
    /** A clip after cutting. */
    public static final String CLIP_AFTER_VIDEO_PATH = DIR + "clip_after.mp4";
    /** The screen recording. */
    public static final String RECORD_VIDEO_PATH = DIR + "record.mp4";
    /** The first frame of a live video. */
    public static final String VIDEO_FRIST = DIR + "video_frist.jpg";
}
