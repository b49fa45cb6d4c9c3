// Stand-in for the Baidu speech SDK's com.baidu.speech.EventManager (the wake-up engine; the app declares a field of this type and never makes one).
package com.baidu.speech;

public interface EventManager {
}
