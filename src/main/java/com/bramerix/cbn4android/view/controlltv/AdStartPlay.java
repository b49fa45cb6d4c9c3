/*
 * Signals that a video ad began playing, triggering the overlay and countdown.
 */
package com.bramerix.cbn4android.view.controlltv;

interface AdStartPlay {
    void adStartPlay();
}
