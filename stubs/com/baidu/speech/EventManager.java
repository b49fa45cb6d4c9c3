// Stand-in for the Baidu speech SDK's com.baidu.speech.EventManager: an engine (here the wake-up engine) that takes
// commands by name and reports its events to the registered listeners.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
