/*
 * Drives the on-screen controls of a video clip player: it inflates its own layout, turns each
 * player state into a set of visible and hidden overlays, and maps taps on those overlays to
 * player calls or to callbacks supplied from outside. A progress timer in the parent class calls
 * updateProgress, which fills the seek bar and time labels and shows the completed panel once the
 * position reaches endTime. The bottom bar and pause button share one visibility flag and one
 * countdown that hides them again. The showSeekBar flag given at construction decides both the
 * reset layout and whether pressing play after a pause restarts the player here or defers to a
 * listener.
 */
package com.bramerix.cbn4android.view.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.BaseShareUtils;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;

public class ClipController extends NiceVideoPlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ChangeClarityDialog.OnClarityChangedListener {

    /**
     * Kept for inflating the layout and for registering and unregistering the battery receiver in
     * onPlayModeChanged.
     */
    private Context mContext;

    private ImageView mImage;
    private ImageView pause_start;
    public ImageView mCenterStart;
    private TextView mPosition;
    private TextView mDuration;
    private TextView backColor;
    private SeekBar mSeek;
    private TextView mRetry;
    private TextView mReplay;
    private RelativeLayout mBottom;
    private LinearLayout bottomleft;
    private LinearLayout mError;
    private LinearLayout mCompleted;
    private TextView mLoadText;


    /**
     * Mirrors whether the bottom bar and pause button are shown, so a tap on the controller can
     * toggle them; setTopBottomVisible is the only place that sets it to true.
     */
    private boolean topBottomVisible;
    private CountDownTimer mDismissTopBottomCountDownTimer;

    /**
     * Guards the battery receiver so it is registered at most once and only unregistered after a
     * registration.
     */
    private boolean hasRegisterBatteryReceiver;

    private LinearLayout mLoading;

    /**
     * When true, reset shows the seek bar and left bottom group, and pausing then pressing play
     * restarts the player directly instead of calling clickPauseAndStartLister.
     */
    private boolean myShowSeekBar;

    public ClipController(Context context,boolean showSeekBar) {
        super(context);
        mContext = context;
        myShowSeekBar = showSeekBar;
        // Every view field is assigned in init, so it has to finish before any state, click or
        // seek callback can reach this controller.
        init();
    }


    private void init() {
        // Attaches the inflated layout to this view, which lets the following findViewById calls
        // resolve against it.
        LayoutInflater.from(mContext).inflate(R.layout.clip_palyer_controller, this, true);
        mCenterStart = (ImageView) findViewById(R.id.center_start);
        backColor = (TextView)findViewById(R.id.backColor);
        pause_start =  (ImageView) findViewById(R.id.pause_start);

        mImage = (ImageView) findViewById(R.id.image);
        bottomleft = (LinearLayout)findViewById(R.id.bottomleft);
        mBottom = (RelativeLayout) findViewById(R.id.bottom);

        mPosition = (TextView) findViewById(R.id.position);
        mDuration = (TextView) findViewById(R.id.duration);
        mSeek = (SeekBar) findViewById(R.id.seek);

        mLoading = (LinearLayout) findViewById(R.id.loading);
        mLoadText =  (TextView) findViewById(R.id.load_text);

        mError = (LinearLayout) findViewById(R.id.error);
        mRetry = (TextView) findViewById(R.id.retry);

        mCompleted = (LinearLayout) findViewById(R.id.completed);
        mReplay = (TextView) findViewById(R.id.replay);

        mCenterStart.setOnClickListener(this);
        pause_start.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        // The controller itself listens too, so taps outside the child buttons reach the v == this
        // branch of onClick.
        setOnClickListener(this);
    }


    public void setCenterStartVisible() {
        mCenterStart.setVisibility(View.VISIBLE);
    }




    @Override
    public ImageView imageView() {
        return mImage;
    }
    @Override
    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }



    @Override
    protected void onPlayStateChanged(int playState) {
        // Only the overlays each state needs are changed; anything else keeps the visibility left
        // by reset or an earlier state.
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARING:
                mLoading.setVisibility(View.VISIBLE);
                mLoadText.setText("正在加载中");
                mError.setVisibility(View.GONE);
                mCompleted.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                backColor.setVisibility(View.GONE);

                break;
            case NiceVideoPlayer.STATE_PREPARED:
                // Progress updates start only once the player is prepared, and are stopped again
                // on error or completion.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(GONE);
                mLoading.setVisibility(View.GONE);
                pause_start.setImageResource(R.drawable.center_pause);
                startDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mLoading.setVisibility(View.GONE);
                pause_start.setImageResource(R.drawable.center_start);
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                mLoading.setVisibility(View.VISIBLE);
                pause_start.setImageResource(R.drawable.center_pause);
                mLoadText.setText("正在加载中");
                startDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mLoading.setVisibility(View.VISIBLE);
                pause_start.setImageResource(R.drawable.center_start);
                mLoadText.setText("正在加载中");
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_ERROR:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mError.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mImage.setVisibility(VISIBLE);

                mCompleted.setVisibility(View.VISIBLE);
                break;
            // startPlayVideo passes this value when there is no Wi-Fi and the stored flag does not
            // allow starting; the current player is released and the start button hidden.
            case 8: // on mobile data, not allowed to play yet
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                mCenterStart.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case NiceVideoPlayer.MODE_NORMAL:
                // Leaving full screen drops the receiver; unregistering one that was never
                // registered would throw, which the flag prevents.
                if (hasRegisterBatteryReceiver) {
                    mContext.unregisterReceiver(mBatterReceiver);
                    hasRegisterBatteryReceiver = false;
                }
                break;
            case NiceVideoPlayer.MODE_FULL_SCREEN:
                if (!hasRegisterBatteryReceiver) {
                    mContext.registerReceiver(mBatterReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    hasRegisterBatteryReceiver = true;
                }
                break;
            case NiceVideoPlayer.MODE_TINY_WINDOW:
                // Tiny-window mode shows the seek bar even when the controller was built with
                // showSeekBar false.
                mSeek.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void pauseAndStart() {

        pause_start.setVisibility(VISIBLE);
    }

    @Override
    protected void reset() {
        // Brings the controller back to its idle look: timers stopped, progress zeroed, cover
        // image and start button shown, controls hidden.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        backColor.setVisibility(VISIBLE);
        mImage.setVisibility(VISIBLE);
        mBottom.setVisibility(View.GONE);
        pause_start.setVisibility(View.GONE);
        if (myShowSeekBar) {
            mSeek.setVisibility(View.VISIBLE);
            bottomleft.setVisibility(View.VISIBLE);
        }else{

            mSeek.setVisibility(View.GONE);
            bottomleft.setVisibility(View.GONE);
        }
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mCompleted.setVisibility(View.GONE);
        mCenterStart.setVisibility(View.VISIBLE);

    }

    /**
     * Registered only while in full-screen mode.
     */
    private BroadcastReceiver mBatterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("status", 1);
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mCenterStart) {
            if (centerPlayClickLister!=null){
                centerPlayClickLister.centerClickLister();
            }
        } else if (v == pause_start) {
            // Buffering counts as playing or paused so the button acts on what the user sees, not
            // only on the exact state.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                // With the seek bar shown the player resumes here; otherwise resuming is handed to
                // the outside listener, and nothing happens if none is set.
                if (myShowSeekBar){
                    mNiceVideoPlayer.restart();
                }else{
                    if (clickPauseAndStartLister!=null){
                        clickPauseAndStartLister.pauseAndStart();
                    }
                }


            }

        } else if (v == mRetry) {
            mNiceVideoPlayer.restart();
        } else if (v == mReplay) {
            if (replayInterface!=null){
                replayInterface.clickReplay();
            }
        } else if (v == this) {
            // Toggling is ignored in idle, preparing, error and completed states, where the bottom
            // bar has nothing to control.
            if (mNiceVideoPlayer.isPlaying()
                    || mNiceVideoPlayer.isPaused()
                    || mNiceVideoPlayer.isBufferingPlaying()
                    || mNiceVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }



    /**
     * 开始播放
     */
    public void startPlayVideo(){
        // Does nothing unless the player is idle, so repeated calls cannot restart a clip that is
        // already loading or playing.
        if (mNiceVideoPlayer.isIdle()){
            if (Utils.isWifiConnected()){
                mNiceVideoPlayer.start();
            }else{
                if (BaseShareUtils.getIsFrist4G())
                    mNiceVideoPlayer.start();
                else{
                    // Shows the not-allowed state and still records the player as current with the
                    // manager, so it can be found and released later.
                    onPlayStateChanged(8);
                    NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(mNiceVideoPlayer);
                }
            }
        }
    }

    @Override
    public void onClarityChanged(int clarity) {
        // 托管切换清晰度的工作给外部
    }

    @Override
    public void onClarityNotChanged() {
        // The controls come back after the clarity dialog is dismissed with no change.
        setTopBottomVisible(true);
    }

    private void setTopBottomVisible(boolean visible) {
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        pause_start.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBottomVisible = visible;
        if (visible) {
            // A paused player keeps its controls on screen with no countdown; while playing they
            // hide again after the timer runs out.
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    private void startDismissTopBottomTimer() {
        // Cancelling first means each call restarts the full countdown instead of letting an older
        // one fire early.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // Created once and reused; with the interval equal to the total, onTick does nothing
            // useful and onFinish hides the controls after 8000 ms.
            mDismissTopBottomCountDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player is resumed before seeking, so dragging the bar always leaves playback
        // running.
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
         // Progress is read as a percentage of the duration, e.g. progress 40 on a 200000 duration
         // gives position 80000.
         long position= (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(position);
        // Restarts the hide countdown so the controls stay up for a while after the drag ends.
        startDismissTopBottomTimer();
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        // The buffer percentage goes straight to the secondary progress, on the same 0 to 100
        // scale as the main progress.
        mSeek.setSecondaryProgress(bufferPercentage);
        // Float arithmetic avoids integer truncation, e.g. position 45000 and duration 180000 give
        // 25.
        int progress = (int) (100f * position / duration);
        mSeek.setProgress(progress);
        mPosition.setText(NiceUtil.formatTime(position));
        mDuration.setText(NiceUtil.formatTime(duration));
        // Reaching endTime shows the completed views and stops progress updates through the state
        // handler; nothing in that case calls the player itself.
        if (position>=endTime){
            onPlayStateChanged(NiceVideoPlayer.STATE_COMPLETED);
        }

        LogUtil.d("updateProgress>>>>>"+position+":"+duration);

    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        mSeek.setProgress(newPositionProgress);
        // Preview time uses the same percentage rule as onStopTrackingTouch, e.g. duration 120000
        // at 50 shows 60000 formatted.
        mPosition.setText(NiceUtil.formatTime((long) (duration * newPositionProgress / 100f)));
    }

    @Override
    protected void hideChangePosition() {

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
    protected boolean isShowSeekBar() {
        // Reports whether the bottom bar is currently shown, not the showSeekBar setting given at
        // construction.
        if (mBottom.getVisibility() == View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected boolean isLiveControl() {
        // Always false: this controller is for clips, not live streams.
        return false;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setLenght(long length) {

    }


    public interface CenterPlayClickLister{
        public void centerClickLister();
    }


    public interface ClickPauseAndStartLister{
        public void pauseAndStart();
    }

    private ClickPauseAndStartLister clickPauseAndStartLister;

    public void setCenterPlayClickLister(CenterPlayClickLister centerPlayClickLister) {
        this.centerPlayClickLister = centerPlayClickLister;
    }

    public void setClickPauseAndStartLister(ClickPauseAndStartLister clickPauseAndStartLister) {

        this.clickPauseAndStartLister = clickPauseAndStartLister;
    }


    /**
     * Called from onClick when the center start button is tapped; a null value makes that tap do
     * nothing.
     */
    public CenterPlayClickLister centerPlayClickLister;


    /**重新加载回调函数**/
    private ReplayInterface replayInterface;
    public interface ReplayInterface{
        public void clickReplay();

    }

    /**
     * The replay button in the completed panel does nothing until this is set.
     */
    public void setReplayInterface(ReplayInterface replayInterface) {
        this.replayInterface = replayInterface;
    }

    /**
     * 时间控制
     */
    private int startTime = 0;
    /**
     * Default end position for updateProgress, compared directly with getCurrentPosition in the
     * same units.
     */
    private int endTime = 300000;
    /**
     * Only endTime is read elsewhere here; startTime is stored for callers but not used by this
     * class.
     */
    public void setEndPosition(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;

    }




}
