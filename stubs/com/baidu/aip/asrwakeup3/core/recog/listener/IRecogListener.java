// Stand-in for the Baidu speech demo core's com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener (what a speech recognizer reports).
package com.baidu.aip.asrwakeup3.core.recog.listener;

public interface IRecogListener {
    /** The recognizer listens. */
    void onAsrReady();

    /** Speech began. */
    void onAsrBegin();

    /** The recognised text of what was said. */
    void onAsrFinalResult(String result);

    /** Listening ended with nothing recognised. */
    void onAsrNoResult();

    /** Another recognizer holds the microphone. */
    void onAsrMicBusy();
}
