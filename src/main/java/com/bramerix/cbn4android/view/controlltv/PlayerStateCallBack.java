/*
 * Receives player state events as beans: prepared, buffering, seek completion and progress
 * amendment. Each event type has its own method and its own bean type.
 */
package com.bramerix.cbn4android.view.controlltv;

import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerBuffering;
import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerPrepared;
import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerSeekToBean;
import com.bramerix.cbn4android.bean.tvplayerstate.TvProgressAmend;

interface PlayerStateCallBack {
    void playerPrepared(TvPlayerPrepared bean);
    void playerBuffering(TvPlayerBuffering bean);
    void seekToComplete(TvPlayerSeekToBean bean);
    void progressAmend(TvProgressAmend bean);
}
