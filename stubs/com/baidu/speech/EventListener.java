// Stand-in for the Baidu speech SDK's com.baidu.speech.EventListener (events of the wake-up engine).
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
