/*
 * Bound service that mirrors the screen into a MediaRecorder surface. A client binds, takes the
 * service from RecordBinder, hands it a MediaProjection and optionally a size and density through
 * setConfig, then calls startRecord and later stopRecord. The running flag guards both calls, so
 * repeated calls return false. stopRecord also stops the projection, so another recording needs a
 * new one from setMediaProject.
 */
package com.bramerix.cbn4android.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.IBinder;

import com.bramerix.cbn4android.utils.Constants;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen (with the microphone) into Constants.RECORD_VIDEO_PATH, through the media
 * projection the record page obtained from the user.
 */
public class RecordService extends Service {
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private boolean running;
    private int width = 720;
    private int height = 1080;
    /**
     * Stays 0 unless setConfig is called before startRecord.
     */
    private int dpi;

    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    public void setMediaProject(MediaProjection projection) {
        mediaProjection = projection;
    }

    public boolean isRunning() {
        return running;
    }

    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    /**
     * Returns false when there is no projection, while already recording, or when the output
     * folder can't be made or the recorder fails to prepare.
     */
    public boolean startRecord() {
        if (mediaProjection == null || running) {
            return false;
        }
        try {
            initRecorder();
        } catch (IOException e) {
            return false;
        }
        // Must follow initRecorder: the recorder's input surface exists only after prepare(), and
        // the virtual display draws straight into it.
        virtualDisplay = mediaProjection.createVirtualDisplay("RecordService", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        running = true;
        return true;
    }

    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        running = false;
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        virtualDisplay.release();
        mediaProjection.stop();
        return true;
    }

    /**
     * MediaRecorder requires this order: sources, then output format, then file, size and
     * encoders, then prepare(). Calling a setter out of order throws IllegalStateException.
     */
    private void initRecorder() throws IOException {
        File file = new File(Constants.RECORD_VIDEO_PATH);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 5 * 1024 * 1024 = 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.prepare();
    }

    @Override
    public void onDestroy() {
        // Frees the recorder, display and projection if the service is destroyed while recording.
        if (running) {
            stopRecord();
        }
        super.onDestroy();
    }
}
