/*
 * Reads the recording's length in milliseconds and makes it the range of both seek bars, so every
 * bar position is a time in milliseconds. One shared listener keeps the start bar at or before the
 * end bar, moves the preview when the user drags, and refreshes the time label. The title's right
 * button runs capture(), which reads both bar positions and then, on a background task, writes the
 * cover first and clips only if that worked. The result comes back on the main thread and either
 * opens the publish screen or shows a failure tip.
 */
package com.bramerix.cbn4android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.utils.Constants;
import com.bramerix.baselibrary.utils.DateUtils;
import com.bramerix.cbn4android.view.TitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * 编辑录屏: cuts a part out of the screen recording at "path" (start and end picked with two
 * seek bars over a preview) into Constants.CLIP_AFTER_VIDEO_PATH, keeps the frame at the start as
 * the cover in Constants.BIG_IMG_PATH, and goes on to VideoPublishActivity with the part's length.
 */
public class VideoCaptureActivity extends UMBaseActivity {

    private TitleView titleView;
    private VideoView mVideoView;
    private SeekBar mStartBar;
    private SeekBar mEndBar;
    private TextView mTime;
    private String path;
    /**
     * Length in milliseconds from the file's metadata, 0 when it can't be read.
     */
    private long duration;

    public static void jumpToVideoCaptureActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoCaptureActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        path = getIntent().getStringExtra("path");
        titleView = findViewById(R.id.capture_title);
        mVideoView = findViewById(R.id.capture_video);
        mStartBar = findViewById(R.id.capture_start);
        mEndBar = findViewById(R.id.capture_end);
        mTime = findViewById(R.id.capture_time);
        titleView.setTitleText("编辑");
        titleView.setTopRightText("下一步");
        titleView.setTopRightTextListener(v -> capture());
        // Checked before the duration is read and before the preview gets the path; returning
        // after finish() skips the rest of the setup.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            TipToast.tip("录制的视频不存在");
            finish();
            return;
        }
        duration = readDuration(path);
        // With the max set to the length, a 95000 ms recording gives bars from 0 to 95000; the end
        // bar starts at the far right, so the first selection is the whole video.
        mStartBar.setMax((int) duration);
        mEndBar.setMax((int) duration);
        mEndBar.setProgress((int) duration);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start always stays before the end.
                if (seekBar == mStartBar && progress > mEndBar.getProgress()) {
                    // setProgress calls this listener again with fromUser false, and by then the
                    // bars are equal, so no further clamping happens. Example: with the end at
                    // 30000, dragging the start to 40000 puts the start back to 30000.
                    mStartBar.setProgress(mEndBar.getProgress());
                } else if (seekBar == mEndBar && progress < mStartBar.getProgress()) {
                    mEndBar.setProgress(mStartBar.getProgress());
                }
                // Only drags move the preview, not the clamping calls above; the progress is read
                // after clamping, so the preview shows the clamped time.
                if (fromUser) {
                    mVideoView.seekTo(seekBar.getProgress());
                }
                showTime();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mStartBar.setOnSeekBarChangeListener(listener);
        mEndBar.setOnSeekBarChangeListener(listener);
        mVideoView.setVideoPath(path);
        mVideoView.start();
        showTime();
    }

    private void showTime() {
        // Progress is in milliseconds, so the integer division truncates to whole seconds, e.g.
        // 65400 becomes 65.
        mTime.setText(DateUtils.getTimes(mStartBar.getProgress() / 1000) + " - " + DateUtils.getTimes(mEndBar.getProgress() / 1000));
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata holds the duration as a decimal string of milliseconds; an empty value,
            // or a parse or data-source failure caught below, gives 0.
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    private void capture() {
        final long startMs = mStartBar.getProgress();
        final long endMs = mEndBar.getProgress();
        // An empty part is refused here, e.g. both bars at 0 when the length couldn't be read; the
        // listener already rules out a reversed pair.
        if (endMs <= startMs) {
            TipToast.tip("请选择要截取的片段");
            return;
        }
        mVideoView.pause();
        showLoadingDialog();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // The && skips the clip when the cover fails. Bar values in milliseconds become
                // microseconds for the extractor, e.g. 12000 ms becomes 12,000,000 µs.
                return saveCover(path, startMs) && clip(path, Constants.CLIP_AFTER_VIDEO_PATH, startMs * 1000, endMs * 1000);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                dismissLoadingDialog();
                if (ok) {
                    // The publish screen gets the part's length in milliseconds, e.g. 42000 -
                    // 12000 = 30000.
                    VideoPublishActivity.jumpToVideoPublishActivity(VideoCaptureActivity.this, endMs - startMs);
                    finish();
                } else {
                    TipToast.tip("截取失败");
                }
            }
        }.execute();
    }

    /**
     * The frame at the part's start becomes the cover.
     */
    private static boolean saveCover(String path, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime takes microseconds, and OPTION_CLOSEST_SYNC takes the sync frame
            // nearest that time, so the cover can sit a little off the chosen start.
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) return false;
            File cover = new File(Constants.BIG_IMG_PATH);
            // The result of mkdirs is not checked; a missing folder shows up as an exception from
            // the stream below, which returns false.
            if (cover.getParentFile() != null) cover.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(cover)) {
                // JPEG at quality 90; compress's own success flag is the result, and the stream is
                // closed either way.
                return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            return false;
        } finally {
            release(retriever);
        }
    }

    /**
     * Copies the samples between startUs and endUs of every track into a new MP4, without
     * re-encoding (so the part starts at the key frame before startUs).
     */
    private static boolean clip(String src, String dst, long startUs, long endUs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            File out = new File(dst);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each extractor track index to the muxer track it was added as, since
            // writeSampleData needs the muxer's index.
            int[] indexMap = new int[trackCount];
            // The read buffer must hold the largest sample, so it starts at 1 MiB and grows to the
            // biggest KEY_MAX_INPUT_SIZE any track declares.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                MediaFormat format = extractor.getTrackFormat(i);
                indexMap[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // The seek comes after every track is selected, because MediaExtractor applies it to
            // the selected tracks.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // MediaMuxer needs all its tracks added before start(), hence after the loop.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) break;
                long timeUs = extractor.getSampleTime();
                // Samples arrive in read order across tracks, so the loop ends at the first sample
                // of any track past the end.
                if (timeUs > endUs) break;
                if (firstUs < 0) firstUs = timeUs;
                // Times are shifted so the output starts at 0: with a first sample at 10,000,000
                // µs, a sample at 10,500,000 µs is written at 500,000 µs.
                info.presentationTimeUs = timeUs - firstUs;
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(indexMap[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            // A part with no written sample counts as a failure.
            return firstUs >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "编辑录屏";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
