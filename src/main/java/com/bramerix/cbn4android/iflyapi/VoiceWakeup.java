/*
 * Singleton around the speech SDK's wake-up EventManager that posts a VoiceHelperBean on the
 * EventBus when an event's params contain the literal wake phrase. Call init before start, stop or
 * release, because each of them does nothing while isInited is false. release clears the manager
 * so that a later init can build it again. When the engine reports wp.error with sub_error 3001, a
 * message goes to the main-looper Handler and start runs again one second later.
 */
package com.bramerix.cbn4android.iflyapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.EvenBusBeans.VoiceHelperBean;
import com.bramerix.cbn4android.iflyapi.listener.IState;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VoiceWakeup implements IState {
    private static final int WHAT_START_WAKE_ERROR = 1;
    /**
     * Guards every public call; only initWithPermission sets it and only release clears it.
     */
    private static boolean isInited = false;
    private static final int MESSAGE_DELAYED = 1000;
    private EventManager wp;
    private Handler handler;
    private static volatile VoiceWakeup instance;

    private VoiceWakeup() {
        // Bound to the main looper, so the delayed restart runs on the main thread; every message
        // that reaches it calls start, whatever its what value.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                start();
            }
        };
    }

    public static VoiceWakeup getInstance() {
        if (instance == null) {
            synchronized (VoiceWakeup.class) {
                if (instance == null) {
                    instance = new VoiceWakeup();
                }
            }
        }
        return instance;
    }

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String eventName, String params, byte[] data, int offset, int length) {
            // Only sub_error 3001 schedules a restart; other codes, and empty or unparsable
            // params, are ignored.
            if (eventName.equals("wp.error")) {
                if (!TextUtils.isEmpty(params)) {
                    int errorCode = analysisParam(params);
                    if (errorCode == 3001) {
                        sendErrorMessage();
                    }
                }
            } else {
                // This applies to every event other than wp.error, so any event whose params
                // contain the phrase fires the helper event.
                if (params != null && params.contains("小花小花"))
                    EventBus.getDefault().post(new VoiceHelperBean());
            }
        }
    };

    public void init() {
        if (!isInited) {
            initWithPermission();
        }
    }

    public void start() {
        if (isInited) {
            startWakeup();
        }
    }

    public void stop() {
        if (isInited) {
            wp.send(SpeechConstant.WAKEUP_STOP, null, null, 0, 0);
        }
    }

    public void release() {
        if (isInited) {
            // stop runs while wp is still non-null; once wp is nulled, later calls rely on
            // isInited being false to avoid touching it.
            stop();
            wp.unregisterListener(eventListener);
            wp = null;
            isInited = false;
        }
    }

    private void initWithPermission() {
        // Built from the application context, so the manager is not tied to any Activity.
        wp = EventManagerFactory.create(MainApplication.getContext(), "wp");
        wp.registerListener(eventListener);
        isInited = true;
    }

    private void startWakeup() {
        wp.send(SpeechConstant.WAKEUP_START, "{}", null, 0, 0);
    }

    // 延迟后重新启动唤醒
    private void sendErrorMessage() {
        if (handler == null) return;
        Message msg = Message.obtain();
        msg.what = WHAT_START_WAKE_ERROR;
        handler.sendMessageDelayed(msg, MESSAGE_DELAYED);
    }

    private int analysisParam(String params) {
        int errorCode = 0;
        try {
            // getInt throws when sub_error is missing or not numeric; the catch then leaves the
            // result at 0, which never matches 3001.
            errorCode = new JSONObject(params).getInt("sub_error");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorCode;
    }
}
