// The wake-up engine of the com.baidu.speech stand-in: there is no microphone here; a test says the words with
// WakeUpManager.hear, as the device's microphone would bring them, while the engine is started ("wp.start").
package com.baidu.speech;

import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WakeUpManager implements EventManager {
    /** The engines that listen now (started and not stopped). */
    private static final List<WakeUpManager> LISTENING = new ArrayList<>();

    private final List<EventListener> listeners = new ArrayList<>();

    WakeUpManager() {
    }

    @Override
    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        synchronized (LISTENING) {
            LISTENING.remove(this);
            if (SpeechConstant.WAKEUP_START.equals(name)) {
                LISTENING.add(this);
            }
        }
        if (SpeechConstant.WAKEUP_START.equals(name)) {
            report("wp.ready", "{}");
        }
    }

    private void report(String event, String params) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event, params, null, 0, 0);
        }
    }

    /**
     * The device's input: the user says phrase. Each listening engine reports what it heard ("wp.data", the phrase
     * as its word); returns false when no engine listens.
     */
    public static boolean hear(String phrase) {
        List<WakeUpManager> engines;
        synchronized (LISTENING) {
            engines = new ArrayList<>(LISTENING);
        }
        for (WakeUpManager engine : engines) {
            engine.report("wp.data", "{\"errorCode\":0,\"word\":" + JSONObject.quote(phrase) + "}");
        }
        return !engines.isEmpty();
    }
}
