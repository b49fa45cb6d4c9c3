/*
 * Ad-player controller that inflates its layout into itself and uses it only to show a loading
 * indicator and to report readiness. Most `NiceVideoPlayerController` hooks are overridden as
 * no-ops, and `imageView` returns null. It reports itself as not live and with the seek bar shown.
 * `onPlayStateChanged` drives the loading view from the player state and calls the prepared
 * listener. `startPlayVideo` forwards to the inherited player's `start`.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerController;

public class VideoAdController extends NiceVideoPlayerController {


    /**
     * Visible while preparing or buffering and hidden while playing or paused.
     */
    private LinearLayout mLoading;
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    public VideoAdController(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With attachToRoot true, the layout's children become this view's children, which lets
        // `findViewById` below find the loading view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_controller, this, true);
        mLoading = findViewById(R.id.loading);

    }

    @Override
    protected void reset() {

    }

    @Override
    protected void updateProgress() {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public ImageView imageView() {
        return null;
    }

    @Override
    public void setImage(int i) {

    }

    @Override
    protected boolean isLiveControl() {
        return false;
    }

    @Override
    protected boolean isShowSeekBar() {
        return true;
    }


    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void hideChangeBrightness() {

    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void onPlayModeChanged(int playMode) {

    }



    @Override
    protected void onPlayStateChanged(int playState) {
        // States not listed here, including PREPARED, leave the loading view as it was. After
        // PREPARING, it stays visible until PLAYING or PAUSED arrives.
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARING:
                mLoading.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                //只在从头播放时通知准备完成
                if (mNiceVideoPlayer.skipToPosition() == 0L) {
                    // With no listener set, the notification is skipped; a nonzero
                    // `skipToPosition` also suppresses it.
                    if (onPreparedListener != null)
                        onPreparedListener.onPrepared();
                }
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mLoading.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mLoading.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                mLoading.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mLoading.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    /**
     * Relies on the inherited `mNiceVideoPlayer` having been set on this controller.
     */
    public void startPlayVideo(){
        mNiceVideoPlayer.start();
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public interface OnPreparedListener {
        void onPrepared();
    }
    public interface OnSeekCompleteListener{
        void onSeekComplete();
    }
    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    /**
     * Length updates are ignored by this controller.
     */
    @Override
    public void setLenght(long lenght) {

    }
}
