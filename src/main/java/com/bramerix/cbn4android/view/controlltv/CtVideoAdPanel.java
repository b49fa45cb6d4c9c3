/*
 * Plays a video ad behind the other children of a container. inflate adds its layout at index 0
 * and connects a NiceVideoPlayer to a VideoAdController. load starts playback at a second offset,
 * and detach releases the player and removes the view. adPause stores the player position, and
 * addContinuePlay resumes from it.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.IInflate;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;

class CtVideoAdPanel implements IInflate, IData{

    NiceVideoPlayer videoPlayer;
    ImageView ivPoster;
    VideoAdController controller;
    View root;
    private long currentPosition;

    @Override
    public void inflate(Context context, ViewGroup container) {
        root = View.inflate(context,getLayoutId(),null);
        // Index 0 places the ad beneath the views already in the container.
        container.addView(root,0);
        videoPlayer = (NiceVideoPlayer)root.findViewById(R.id.video_player);
        ivPoster = root.findViewById(R.id.ivPoster);
        controller = new VideoAdController(context);
        videoPlayer.setController(controller);
        videoPlayer.setPlayerType(222);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ct_video_ad;
    }

    @Override
    public void detach(ViewGroup container) {
        // The player is released before its view is removed. Because root is cleared, inflate must
        // run again before the panel is reused.
        videoPlayer.releasePlayer();
        container.removeView(root);
        root = null ;
    }


    @Override
    public void load(String url,final int startSecPos) {
        videoPlayer.setUp(url  ,  null);
        // Start is delayed by 1000 ms after setUp, and the offset is given in seconds. Example:
        // startSecPos 12 starts at 12000.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.start(startSecPos*1000);
            }
        },1000);
    }

    @Override
    public void adPause(boolean isOnResume) {
        // Pauses only when the player is playing or buffering and the host is resumed. The saved
        // position is later used by addContinuePlay.
        if ((videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) && isOnResume  ) {
            videoPlayer.pause();
            currentPosition = videoPlayer.getCurrentPosition();

        }
    }

    @Override
    public void addContinuePlay(boolean isCutPro) {
        // Resumes from the saved position only when isCutPro is true. When it is false the player
        // stays paused.
        if (isCutPro) {
            videoPlayer.start(currentPosition);
        }
    }

    @Override
    public void setAdStartPlay(final AdStartPlay adStartPlay) {
        // Before inflate there is no controller, so the callback is dropped.
        if(controller != null){
            controller.setOnPreparedListener(new VideoAdController.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    if(adStartPlay != null){
                        adStartPlay.adStartPlay();
                    }
                }
            });
        }
    }

}
