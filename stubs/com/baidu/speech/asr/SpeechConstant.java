// Stand-in for the Baidu speech SDK's com.baidu.speech.asr.SpeechConstant: the names of the wake-up commands.
package com.baidu.speech.asr;

public final class SpeechConstant {
    public static final String WAKEUP_START = "wp.start";
    public static final String WAKEUP_STOP = "wp.stop";

    private SpeechConstant() {
    }
}
