/*
 * Contract for a player that loads a path at a start time, pauses, resumes, and reports when
 * playback starts.
 */
package com.bramerix.cbn4android.view.controlltv;

interface IData {
    void load(String path, int adPlayTime);

    void adPause(boolean isOnResume);

    void addContinuePlay(boolean isCutPro);

    void setAdStartPlay(AdStartPlay adStartPlay);
}
