/*
 * Builds half-size thumbnails of a video's frames on a worker thread that the constructor starts.
 * They are stored in an array indexed by frame number, which getBigPic and getPicCount read. All
 * access to the shared fields synchronizes on the instance, so recycle can run while work is still
 * in progress. Frames produced after recycle are freed instead of stored. The listener is called
 * on the worker thread, and only when every slot was filled.
 */
package com.bramerix.cbn4android.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * 描述：生成视频对应的缩略图集合
 */

public class BigPicFactory {

    /**
     * Stays 0, with bitmaps null, until the worker has read the count. Early calls therefore see 0
     * pictures and null bitmaps.
     */
    private int thumbCount;
    private Bitmap[] bitmaps;
    /**
     * Set by recycle and read by the worker under the same lock. A thumbnail finished after
     * recycle never enters the array.
     */
    private boolean recycled;

    public BigPicFactory(final String videoPath, final BigPicFinish bigPicFinishListener) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                ExtraInfoFromVideo extraInfo = new ExtraInfoFromVideo(videoPath);
                synchronized (BigPicFactory.this) {
                    thumbCount = extraInfo.getThumbCount();
                    bitmaps = new Bitmap[thumbCount];
                }
                for (int i = 0; i < thumbCount; i++) {
                    Bitmap bitmap = extraInfo.getFrameAtTime(i);
                    if (bitmap != null) {
                        // Each thumbnail is half the frame's size, so a 1280x720 frame gives
                        // 640x360. OPTIONS_RECYCLE_INPUT frees the full-size frame.
                        Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() / 2
                                , bitmap.getHeight() / 2
                                , ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        synchronized (BigPicFactory.this) {
                            if (recycled) {
                                thumb.recycle();
                            } else {
                                bitmaps[i] = thumb;
                            }
                        }
                    }
                }
                extraInfo.release();
                if (null != bigPicFinishListener) {
                    // Any frame that came back null, or was dropped after recycle, leaves a null
                    // slot and suppresses finish. Since finish runs on the worker thread, UI work
                    // inside it must be posted.
                    if (bitmapIsNull(bitmaps)) {
                        bigPicFinishListener.finish();
                    }
                }
            }
        }.start();
    }

    /**
     * 获取第几张图
     *
     * @param i 索引
     * @return bitmap
     */
    public synchronized Bitmap getBigPic(int i) {
        // An index outside 0..thumbCount-1 throws. A slot not yet filled returns null.
        return null != bitmaps ? bitmaps[i] : null;
    }

    /**
     * 回收
     */
    public synchronized void recycle() {
        // The flag is set first so the worker frees later thumbnails. Slots are not cleared, so
        // getBigPic can then return bitmaps whose isRecycled() is true.
        recycled = true;
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (null != bitmap && !bitmap.isRecycled()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }

    /**
     * 获取数量
     *
     * @return number
     */
    public synchronized int getPicCount() {
        return thumbCount;
    }

    // 所有缩略图都已生成时返回true
    private boolean bitmapIsNull(Bitmap[] bitmaps) {
        // An empty array returns true, so a video with a thumbCount of 0 still triggers finish.
        boolean isAllExist = true;
        for (Bitmap t : bitmaps) {
            if (t == null) {
                isAllExist = false;
            }
        }
        return isAllExist;
    }

    public interface BigPicFinish {
        void finish();
    }
}
