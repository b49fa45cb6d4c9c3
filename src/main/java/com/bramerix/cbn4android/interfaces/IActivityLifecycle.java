/*
 * Hooks that forward activity destroy and pause events to an implementer.
 */
package com.bramerix.cbn4android.interfaces;

public interface IActivityLifecycle {
    void onDestroy();

    void onPause();
}
