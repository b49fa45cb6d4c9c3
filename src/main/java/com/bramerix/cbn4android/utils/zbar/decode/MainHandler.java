/*
 * Drives a QR scan as a loop between a worker thread and the main thread. The constructor starts
 * the worker, starts the preview and asks the camera for one frame, which reaches the worker's
 * handler. decode reads that frame with ZXing and posts either the text or a failure back to this
 * handler, whose looper is the main one. A failure asks for the next frame. A success stops the
 * loop and hands the text to the scanner. The running flag is shared by both paths, and
 * quitSynchronously clears it to end the loop from outside.
 */
package com.bramerix.cbn4android.utils.zbar.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bramerix.cbn4android.interfaces.CameraInterfaces;
import com.bramerix.cbn4android.utils.zbar.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Runs the scan: preview frames are decoded as QR codes on a worker thread until one is read,
 * whose text goes to the scanning page's checkResult on the main thread.
 */
public class MainHandler extends Handler {
    /**
     * DECODE is handled by the worker's handler; the other two codes are handled by this
     * main-thread handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CameraInterfaces scanner;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Cleared on the first success or by quitSynchronously; once false, results still in flight
     * are ignored.
     */
    private boolean running = true;

    public MainHandler(CameraInterfaces scanner, CameraManager cameraManager) {
        // Bound to the main looper, so handleMessage and checkResult run on the main thread while
        // decoding runs on the worker.
        super(Looper.getMainLooper());
        this.scanner = scanner;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        // Expects the frame bytes in obj, the width in arg1 and the height in arg2.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        cameraManager.startPreview();
        // Only this call and the failure branch of handleMessage ask for a frame, so a new frame
        // is requested only after the previous decode has reported back.
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
    }

    private void decode(byte[] data, int width, int height) {
        try {
            // The crop covers the whole frame from (0, 0) with no mirroring, and only the
            // luminance plane is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // QRCodeReader throws when it finds no code; any exception, including one from a bad
            // frame, becomes DECODE_FAILED.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            obtainMessage(DECODE_SUCCEEDED, result.getText()).sendToTarget();
        } catch (Exception e) {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops results that arrive after a success or after quitSynchronously.
        if (!running) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            // Cleared before the callback so that no further frame is requested.
            running = false;
            scanner.checkResult((String) msg.obj);
        } else if (msg.what == DECODE_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Stops the preview and the decoding, and waits for the decoding thread to end.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        // Stops the worker's looper; a decode that is already running still finishes, and the join
        // waits for it for up to 500 ms.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops results that were posted while the worker was winding down.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
