/*
 * Overlay for a CIBN video view that shows a cover, a top bar, a start button, a loading view and
 * a progress bar counted against a five-minute trial. setPlayer registers the control as the
 * player's listener and click target. Playback starts either from the start button or through
 * playStartVideo followed by the player's ffStart callback. A one-second counter then drives the
 * bar and calls attemptCompleteLister after five minutes. trialCompletion or pause stops the
 * counter and shows the cover and tip again, and back and full-screen taps go to the host through
 * TxCibnControlClickLister.
 */
package com.bramerix.cbn4android.view.cibn;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cibntv.paysdk.CIBNVideoView;
import cn.cibntv.paysdk.Listener.CIBNPlayerListener;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.view.player.NiceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TxCibnControl extends RelativeLayout implements View.OnClickListener, CIBNPlayerListener{
    private Context mContext;
    private ImageView cImage;
    private RelativeLayout cTop;
    private ImageView cBack;
    private ImageView centerStart;
    private RelativeLayout bottom;
    private ImageView full_screen;
    private TextView cPosition;
    private TextView cDuration;
    private SeekBar seek;
    private RelativeLayout loading;
    //暗视播放提示
    private TextView completeCibnTipMsg;

    private View mContainer;
    /**
     * Mirrors whether the top and bottom bars are shown, so a tap on the video view can toggle
     * them.
     */
    private boolean topBottomVisible=false;

    /**
     * Built anew on each start because a cancelled java.util.Timer cannot schedule again; null
     * while no counter runs.
     */
    private Timer mUpdateProgressTimer;

    private TimerTask mUpdateProgressTimerTask;

    /**
     * Created once and reused; each cancel and restart gives the bars a fresh eight seconds.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;
    private CIBNVideoView cibnVideoView;
    /**
     * True while the full-screen icon shows the shrink image; reported to the host on back and
     * full-screen taps.
     */
    private boolean isFull=false;
    private TxCibnControlClickLister txCibnControlClickLister;

    /**
     * Seconds counted by the progress timer; nothing here resets it, so a restarted timer
     * continues from the old count.
     */
    private int startSecond = 0;

    /**
     * Set by playStartVideo so that the next ffStart callback starts playback itself; it is never
     * cleared afterwards.
     */
    private boolean isAutoStart=false;

    public TxCibnControl(Context context) {
        this(context,null);
    }

    public TxCibnControl(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TxCibnControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Counts ffStart callbacks: the first leaves the top bar and cover in place, and later ones
     * hide them.
     */
    private int playCount = 0;

    private void init(Context mContext) {
        this.mContext = mContext;
        // With attachToRoot true the layout becomes children of this view, so the findViewById
        // calls below search it.
        this.mContainer = LayoutInflater.from(this.mContext).inflate(R.layout.cibn_video_palyer_controller,this,true);
        cImage = (ImageView) findViewById(R.id.image);
        centerStart = (ImageView) findViewById(R.id.cStart);
        cTop = (RelativeLayout) findViewById(R.id.top);
        cBack = (ImageView) findViewById(R.id.cBack);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        full_screen = (ImageView) findViewById(R.id.full_screen);
        cPosition = (TextView) findViewById(R.id.cPosition);
        cDuration = (TextView) findViewById(R.id.cDuration);
        seek = (SeekBar) findViewById(R.id.seek);
        loading = (RelativeLayout) findViewById(R.id.loading);
        completeCibnTipMsg = (TextView) findViewById(R.id.completeCibnTipMsg);
        // Initial state: top bar and start button visible, and the bottom bar hidden until a tap
        // during playback.
        initVisberAndShowStatues();
        initLister();

    }
    private void initVisberAndShowStatues(){
        cTop.setVisibility(VISIBLE);
        bottom.setVisibility(GONE);
        centerStart.setVisibility(VISIBLE);
    }
    public ImageView getBgImg(){
        return cImage;
    }
    /**
     * Must be called before any start path, since every player action below checks for a null
     * video view; taps on the video view then arrive in onClick.
     */
    public void setPlayer(CIBNVideoView cibnVideoView){
        this.cibnVideoView = cibnVideoView;
        this.cibnVideoView.setCIBNPlayerListener(this);
        this.cibnVideoView.setOnClickListener(this);
    }
    /**
     * Stops the second counter and shows the cover and tip, with neither the start button nor the
     * loading view.
     */
    public void playerTryCompelte(){
        cancelUpdateProgressTimer();
        centerStart.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        cTop.setVisibility(View.VISIBLE);
        cImage.setVisibility(View.VISIBLE);
        completeCibnTipMsg.setVisibility(View.VISIBLE);
    }
    private void initLister(){
        cBack.setOnClickListener(this);
        centerStart.setOnClickListener(this);
        full_screen.setOnClickListener(this);
        // the seek bar only shows progress and swallows touches
        seek.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void reset() {

    }

    @Override
    public void trialStart() {

    }

    @Override
    public void trialCountDown(long millisUntilFinished) {

    }

    @Override
    public void trialCompletion() {
        // The channel's free trial is used up: the cover and the tip stay, with no start button.
        this.playerTryCompelte();
    }

    @Override
    public void error(int msgId, int errorCode, String errorMsg, String drmErrMsg) {

    }

    @Override
    public void netchange(int iscdnplay) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void ffStart() {
        // Starts playback only when playStartVideo armed isAutoStart and the view is not already
        // playing.
        if(cibnVideoView!=null&&!cibnVideoView.isPlaying()){
            if(isAutoStart){
                cImage.setVisibility(GONE);
                loading.setVisibility(GONE);
                cibnVideoView.start();
                this.startUpdateProgressTimer();
            }
        }
        // Skipped on the first call, so the cover and top bar survive it; from the second call on
        // they are hidden.
        if(playCount != 0){
            cTop.setVisibility(GONE);
            cImage.setVisibility(GONE);
            loading.setVisibility(GONE);
        }
        playCount++;
    }

    @Override
    public void loadFail() {

    }

    @Override
    public void isprepared() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void currUpdate(long currTime) {

    }

    @Override
    public void completion() {

    }

    @Override
    public void adOnStart() {

    }

    @Override
    public void adOnCompletion() {

    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {
        // A pause shows the same end-of-trial state as trialCompletion.
        this.playerTryCompelte();
    }

    @Override
    public void bufStart() {

    }

    @Override
    public void bufUpdate(int percent) {

    }

    @Override
    public void bufEnd() {

    }

    @Override
    public void onClick(View v) {
        if(v==cBack){
            // Without a host listener the back button does nothing, not even stopping the timers.
            if(txCibnControlClickLister!=null){
                cancelUpdateProgressTimer();
                cancelDismissTopBottomTimer();
                if(txCibnControlClickLister!=null){
                    // The host receives the state from before the reset, so it knows to leave full
                    // screen; the icon then returns to enlarge.
                    txCibnControlClickLister.clickBackLister(isFull);
                    if(isFull){
                        full_screen.setImageResource(R.drawable.ic_player_enlarge);
                        isFull=false;
                    }
                }
            }
        }else if(v==centerStart){
            // The counter starts now, but playback is requested 1500 ms later on a Handler bound
            // to the calling thread, so the shown position runs ahead of the video.
            if(cibnVideoView!=null&&!cibnVideoView.isPlaying()){
                cTop.setVisibility(GONE);
                centerStart.setVisibility(GONE);
                loading.setVisibility(VISIBLE);
                this.startUpdateProgressTimer();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cibnVideoView.start();
                    }
                }, 1500);
            }
        }else if(v==full_screen){
            // The icon and isFull flip only when a host listener exists, and the host receives the
            // new state.
            if(txCibnControlClickLister!=null){
                if(isFull){
                    full_screen.setImageResource(R.drawable.ic_player_enlarge);
                    isFull=false;
                }else {
                    full_screen.setImageResource(R.drawable.ic_player_shrink);
                    isFull=true;
                }
                txCibnControlClickLister.clickFullScreenLister(isFull);
            }
        }else if(v==cibnVideoView){
            // Taps toggle the bars only during playback; showing them arms the eight-second
            // auto-hide.
            if(cibnVideoView!=null&&cibnVideoView.isPlaying()){
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }
    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // Interval equals the total, so the timer serves only as an eight-second delay before
            // onFinish.
            mDismissTopBottomCountDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    /**
     * Hiding cancels the pending auto-hide so a stale timer cannot fire later; showing restarts
     * it.
     */
    private void setTopBottomVisible(boolean visible) {
        cTop.setVisibility(visible ? VISIBLE : GONE);
        bottom.setVisibility(visible ? VISIBLE : GONE);
        topBottomVisible = visible;
        if (visible) {
            startDismissTopBottomTimer();
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }
    public void setTxCibnControlClickLister(TxCibnControlClickLister txCibnControlClickLister) {
        this.txCibnControlClickLister = txCibnControlClickLister;
    }
    /**
     * Only arms auto-start and shows loading; playback begins in ffStart once the player reports
     * it.
     */
    public void playStartVideo(){
        if(cibnVideoView!=null&&!cibnVideoView.isPlaying()){
            cTop.setVisibility(GONE);
            centerStart.setVisibility(GONE);
            loading.setVisibility(VISIBLE);
            isAutoStart=true;
        }
    }
    protected void startUpdateProgressTimer() {
        // The cancel nulls both fields, so the checks below always create a new Timer and
        // TimerTask, because a cancelled pair cannot be scheduled again.
        cancelUpdateProgressTimer();
        if (mUpdateProgressTimer == null) {
            mUpdateProgressTimer = new Timer();
        }
        if (mUpdateProgressTimerTask == null) {
            mUpdateProgressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on a background thread, so each tick posts to the view's UI
                    // thread before touching views or startSecond.
                    TxCibnControl.this.post(new Runnable() {
                        @Override
                        public void run() {
                            startSecond ++;
                            updateProgress(startSecond);
                        }
                    });
                }
            };
        }

        // Delay 0 and period 1000 ms: the first tick fires at once and shows 1 second, and after
        // 150 ticks the bar stands at 50.
        mUpdateProgressTimer.schedule(mUpdateProgressTimerTask, 0, 1000);
    }
    // progress against a fixed five-minute trial length
    private void updateProgress(int position) {
        if (cibnVideoView == null) return;
        long duration=5*60*1000;
        // Seconds become milliseconds before the percentage: 150 s is 150000 ms, and 150000 * 100
        // / 300000 = 50.
        position=position*1000;
        seek.setProgress((int) (position * 100.0F / duration));
        cPosition.setText(NiceUtil.formatTime(position));
        // attemptCompleteLister fires once the count passes 300 seconds, that is from 301 on, and
        // again on every later tick until the timer is cancelled.
        if(position != 0){
            if(position / 1000 > 5 * 60){
                if(txCibnControlClickLister != null){
                    txCibnControlClickLister.attemptCompleteLister();
                }
            }
        }
        cDuration.setText(NiceUtil.formatTime(duration));
    }

    /**
     * Does nothing when no counter runs; nulling the fields lets startUpdateProgressTimer build
     * new ones.
     */
    protected void cancelUpdateProgressTimer() {
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mUpdateProgressTimerTask != null) {
            mUpdateProgressTimerTask.cancel();
            mUpdateProgressTimerTask = null;
        }
    }
    /**
     * Implemented by the host to handle back taps, full-screen changes and the end of the
     * five-minute count.
     */
    public interface TxCibnControlClickLister{
        void clickBackLister(boolean isFull);
        void clickFullScreenLister(boolean isFull);
        void attemptCompleteLister();
    }

}
