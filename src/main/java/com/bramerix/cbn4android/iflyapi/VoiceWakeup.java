package com.bramerix.cbn4android.iflyapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.bramerix.cbn4android.bean.EvenBusBeans.VoiceHelperBean;
import com.bramerix.cbn4android.iflyapi.listener.IState;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VoiceWakeup implements IState {
    private static final int WHAT_START_WAKE_ERROR = 1;
    private static boolean isInited = false;
    private static final int MESSAGE_DELAYED = 1000;
    private EventManager wp;
    private Handler handler;
    private static volatile VoiceWakeup instance;

    private VoiceWakeup() {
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
            if (eventName.equals("wp.error")) {
                if (!TextUtils.isEmpty(params)) {
                    int errorCode = analysisParam(params);
                    if (errorCode == 3001) {
                        sendErrorMessage();
                    }
                }
            } else {
                if (params != null && params.contains("小花小花"))
                    EventBus.getDefault().post(new VoiceHelperBean());
            }
        }
    };

    public void init() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void release() {
    }

    private void initWithPermission() {
    }

    private void startWakeup() {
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
            errorCode = new JSONObject(params).getInt("sub_error");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorCode;
    }
}
