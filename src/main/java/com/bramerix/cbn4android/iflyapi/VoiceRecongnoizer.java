/*
 * Turns the Baidu recognizer's status messages into the three messages the caller's handler
 * expects. The recognizer is created on the first startRecognize, with a status handler on the
 * main looper that feeds onStatus. stopRecognize and release act only once it exists, and release
 * drops it, so the next start builds a new one.
 */
package com.bramerix.cbn4android.iflyapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener;
import com.bramerix.cbn4android.app.MainApplication;

import java.util.HashMap;

/**
 * Push-to-talk speech recognition of the voice assistant, on the Baidu recognizer (like
 * VoiceSearchUtils). The caller's handler gets 3 when listening starts, 5 with the recognised
 * text in obj, and 6 when the session ends.
 */
public class VoiceRecongnoizer {
    /** Recognizer statuses (what) of MessageStatusRecogListener. */
    private static final int STATUS_READY = 3;
    private static final int STATUS_FINISHED = 6;
    private static final int STATUS_NO_RESULT = 999;
    private static final int STATUS_MIC_BUSY = 993;

    private static final int MSG_START = 3;
    private static final int MSG_RESULT = 5;
    private static final int MSG_END = 6;

    private final Handler handler;
    private MyRecognizer recognizer;

    public VoiceRecongnoizer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Built lazily, so no recognizer exists until listening is first asked for.
     */
    private MyRecognizer recognizer() {
        if (recognizer == null) {
            // Bound to the main looper, so onStatus runs on the main thread whatever thread the
            // listener reports from.
            Handler statusHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onStatus(msg);
                }
            };
            recognizer = new MyRecognizer(MainApplication.getContext(), new MessageStatusRecogListener(statusHandler));
        }
        return recognizer;
    }

    private void onStatus(Message msg) {
        // With no caller handler, statuses are dropped while the recognizer keeps running.
        if (handler == null) {
            return;
        }
        switch (msg.what) {
            case STATUS_READY:
                handler.sendEmptyMessage(MSG_START);
                break;
            case STATUS_FINISHED:
                // Only arg2 1 carries a result: a finish with arg2 0 sends just MSG_END, one with
                // arg2 1 sends MSG_RESULT and then MSG_END, in that order.
                if (msg.arg2 == 1) {
                    handler.obtainMessage(MSG_RESULT, String.valueOf(msg.obj)).sendToTarget();
                }
                handler.sendEmptyMessage(MSG_END);
                break;
            case STATUS_NO_RESULT:
            case STATUS_MIC_BUSY:
                handler.sendEmptyMessage(MSG_END);
                break;
            default:
                break;
        }
    }

    public void startRecognize() {
        // Starts with an empty parameter map.
        recognizer().start(new HashMap<String, Object>());
    }

    public void stopRecognize() {
        if (recognizer != null) {
            recognizer.stop();
        }
    }

    public void release() {
        if (recognizer != null) {
            recognizer.release();
            // Cleared so a later startRecognize builds a new recognizer instead of reusing a
            // released one.
            recognizer = null;
        }
    }
}
