// Stand-in for the Baidu speech SDK's com.baidu.speech.EventManagerFactory: makes the wake-up engine ("wp").
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    private EventManagerFactory() {
    }

    /** The engine of this name; only the wake-up engine ("wp") is here. */
    public static EventManager create(Context context, String name) {
        if (!"wp".equals(name)) {
            throw new IllegalArgumentException("no speech engine " + name);
        }
        return new WakeUpManager();
    }
}
