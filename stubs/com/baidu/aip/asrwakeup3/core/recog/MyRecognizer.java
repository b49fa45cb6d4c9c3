// Stand-in for the Baidu speech demo core's com.baidu.aip.asrwakeup3.core.recog.MyRecognizer: there is no microphone or Baidu speech service here; a test says the words with MyRecognizer.hear.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.util.Map;

public class MyRecognizer {
    /** The recognizer that holds the (single) microphone, if one listens. */
    private static MyRecognizer listening;

    private final IRecogListener listener;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    /** Starts listening; while another recognizer listens the microphone is busy. */
    public void start(Map<String, Object> params) {
        synchronized (MyRecognizer.class) {
            if (listening != null && listening != this) {
                listener.onAsrMicBusy();
                return;
            }
            listening = this;
        }
        listener.onAsrReady();
    }

    /** Stops listening; nothing was said, so there is no result. */
    public void stop() {
        if (stopListening()) {
            listener.onAsrNoResult();
        }
    }

    /** Stops listening without a result. */
    public void release() {
        stopListening();
    }

    private boolean stopListening() {
        synchronized (MyRecognizer.class) {
            if (listening != this) {
                return false;
            }
            listening = null;
            return true;
        }
    }

    /**
     * The device's input: the user says phrase. The listening recognizer reports it as its final
     * result and stops; returns false when no recognizer listens.
     */
    public static boolean hear(String phrase) {
        MyRecognizer recognizer;
        synchronized (MyRecognizer.class) {
            recognizer = listening;
            listening = null;
        }
        if (recognizer == null) {
            return false;
        }
        recognizer.listener.onAsrBegin();
        recognizer.listener.onAsrFinalResult(phrase);
        return true;
    }
}
