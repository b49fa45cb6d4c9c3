// Stand-in for the Baidu speech demo core's com.baidu.aip.asrwakeup3.core.recog.listener.MessageStatusRecogListener: passes recognizer events on as Handler messages.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.os.Handler;
import android.os.Message;

public class MessageStatusRecogListener implements IRecogListener {
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    /** arg2 is 1 for the final result; obj is the text. */
    public static final int STATUS_FINISHED = 6;
    public static final int STATUS_MIC_BUSY = 993;
    public static final int STATUS_NO_RESULT = 999;

    private final Handler handler;

    public MessageStatusRecogListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAsrReady() {
        send(STATUS_READY, 0, "");
    }

    @Override
    public void onAsrBegin() {
        send(STATUS_SPEAKING, 0, "");
    }

    @Override
    public void onAsrFinalResult(String result) {
        send(STATUS_FINISHED, 1, result);
    }

    @Override
    public void onAsrNoResult() {
        send(STATUS_NO_RESULT, 0, "");
    }

    @Override
    public void onAsrMicBusy() {
        send(STATUS_MIC_BUSY, 0, "");
    }

    private void send(int what, int arg2, Object obj) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what);
        message.arg2 = arg2;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
