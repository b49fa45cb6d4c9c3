/*
 * Constants that every implementer, such as VoiceWakeup, inherits: a false flag and three status
 * codes.
 */
package com.bramerix.cbn4android.iflyapi.listener;

public interface IState {
    boolean isVoiceHelperOpen = false;
    int STATUS_READY = 3;
    int STATUS_RECOGNITION = 5;
    int STATUS_FINISHED = 6;
}
