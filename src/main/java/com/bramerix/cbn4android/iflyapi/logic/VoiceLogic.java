/*
 * Process-wide singleton that forwards a text and its caller-chosen type to
 * EmUtils.sendRouseEmMsg. It adds the fixed code 33, the stored user and
 * AppSharePreferences.getCurrentTvHxName().
 */
package com.bramerix.cbn4android.iflyapi.logic;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;

public class VoiceLogic {

    private static volatile VoiceLogic instance;
    public static final int MESSAGE_STATE_START = 0;
    public static final int MESSAGE_STATE_MIDDLE = 1;
    public static final int MESSAGE_STATE_END = 2;

    private VoiceLogic() {

    }

    /**
     * Double-checked locking on a volatile field, so threads racing on the first call still share
     * one instance.
     */
    public static VoiceLogic getInstance() {
        if (instance == null) {
            synchronized (VoiceLogic.class) {
                if (instance == null) {
                    instance = new VoiceLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Both preference values are read on every call, so a changed user or TV name applies to the
     * next message.
     */
    public void sendMessage(String message, int typeMessage) {
        EmUtils.sendRouseEmMsg(33, typeMessage, message,
                AppSharePreferences.getUser(), AppSharePreferences.getCurrentTvHxName());
    }
}
