package com.bramerix.cbn4android.view.player;

import android.content.Context;
import android.view.View;

/**
 * The controller of a live stream: no position to seek, a back button on top, and when the
 * stream ends the host is told (it shows that the live is over).
 */
public class LiveController extends TxVideoPlayerController {

    private ExitFullAndWindow exitFullAndWindow;
    private TopBackClickLister topBackClickLister;
    private LiveCompelteClickLister liveCompelteClickLister;

    public LiveController(Context context) {
        super(context, null, 2, 1, null, 0, false);
        isShowPlayTv(false);
        mReplay.setVisibility(GONE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.exitFullScreen();
                } else if (topBackClickLister != null) {
                    topBackClickLister.backClickLister();
                }
            }
        });
    }

    /**
     * Told on each change of full screen: true when the player left it, false when it entered.
     */
    public interface ExitFullAndWindow {
        void exitFullScreen(boolean isFinsh);
    }

    public interface TopBackClickLister {
        void backClickLister();
    }

    /**
     * Told when the stream has ended.
     */
    public interface LiveCompelteClickLister {
        void compelteClickLister();
    }

    public void setExitFullAndWindow(ExitFullAndWindow exitFullAndWindow) {
        this.exitFullAndWindow = exitFullAndWindow;
    }

    public void setTopBackClickLister(TopBackClickLister topBackClickLister) {
        this.topBackClickLister = topBackClickLister;
    }

    public void setLiveCompelteClickLister(LiveCompelteClickLister liveCompelteClickLister) {
        this.liveCompelteClickLister = liveCompelteClickLister;
    }

    public void setCenterPlayHide() {
        mCenterStart.setVisibility(GONE);
    }

    /**
     * Shows that the live is over.
     */
    public void setCompelteTipMsgVisible() {
        mImage.setVisibility(VISIBLE);
        mCompletedText.setText("直播已结束");
        mCompleted.setVisibility(VISIBLE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        if (playState == NiceVideoPlayer.STATE_COMPLETED && liveCompelteClickLister != null) {
            liveCompelteClickLister.compelteClickLister();
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        super.onPlayModeChanged(playMode);
        if (exitFullAndWindow != null && (playMode == NiceVideoPlayer.MODE_NORMAL || playMode == NiceVideoPlayer.MODE_FULL_SCREEN)) {
            exitFullAndWindow.exitFullScreen(playMode == NiceVideoPlayer.MODE_NORMAL);
        }
    }

    @Override
    protected boolean isLiveControl() {
        return true;
    }
}
