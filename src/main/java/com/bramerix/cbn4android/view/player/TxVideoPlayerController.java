/*
 * Concrete controller that wires the inflated layout's views to a NiceVideoPlayer and reshapes
 * them for each play state and mode. Player callbacks arrive in onPlayStateChanged and
 * onPlayModeChanged. These toggle overlays, run the once-a-second progress ticker inherited from
 * the base class and an 8-second timer that hides the top and bottom bars, and send messages to
 * the optional Handler. All clicks arrive in onClick and either drive the player directly or go to
 * a host listener when one is set. startPlayVideo gates the first start on Wi-Fi or a stored
 * mobile-data consent, and reset returns every view and flag to the cover look for the next play.
 */
package com.bramerix.cbn4android.view.player;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.BaseShareUtils;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;

/**
 * The player controller of the feeds and detail screens: cover with the video's length, centre
 * start, top bar (back, title, play on TV), bottom bar (pause/start, position, seek bar, duration,
 * play on TV, full screen), loading, error, completed, no-network and mobile-data overlays, and
 * the names under the cover. The top and bottom bars hide 8 seconds after they show while playing.
 * <p>
 * type says where it plays: 1 in a feed (handler gets what 2 with arg1 = position and obj =
 * content id while playing, what 9 when a video under 90 s starts, then what 8 with the content
 * id and what 7 with the position on completion), any other type in a screen of its own (handler
 * gets what = type once the video plays).
 */
public class TxVideoPlayerController extends NiceVideoPlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int TYPE_FEED = 1;
    /**
     * Milliseconds; a feed video whose known duration is below this sends what 9 on its first
     * play.
     */
    private static final long SHORT_VIDEO = 90 * 1000;
    /**
     * The controller's own state for "on mobile data, waiting for consent".
     */
    static final int STATE_MOBILE_NET = 8;

    protected final Context mContext;
    private final String mContentId;
    private final int mType;
    private final Handler mHandler;
    private final int mPosition;
    /**
     * Also decides whether swipes may seek (isShowSeekBar) and whether the pause/start button
     * resumes the video by itself.
     */
    private boolean mShowSeekBar;

    protected ImageView mImage;
    private TextView mLength;
    protected ImageView mCenterStart;
    protected LinearLayout mTop;
    protected TextView mBack;
    private TextView mTitle;
    protected TextView mTopTv;
    protected TextView mReport;
    protected LinearLayout mBottom;
    private ImageView mRestartPause;
    private TextView mPositionText;
    private SeekBar mSeek;
    private TextView mDuration;
    protected TextView mTvPlay;
    protected ImageView mFullScreen;
    private View mLeftNo;
    private View mRightNo;
    private LinearLayout mNames;
    private TextView mContentName;
    private TextView mTopicName;
    private TextView mProgramNames;
    protected LinearLayout mRightPanel;
    protected LinearLayout mLoading;
    protected TextView mLoadText;
    protected TextView mLoadBack;
    private LinearLayout mChangePosition;
    private TextView mChangePositionCurrent;
    private ProgressBar mChangePositionProgress;
    private LinearLayout mChangeBrightness;
    private ProgressBar mChangeBrightnessProgress;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;
    protected LinearLayout mError;
    protected LinearLayout mCompleted;
    protected TextView mCompletedText;
    protected TextView mReplay;
    protected TextView mCompletedBack;
    private LinearLayout mNoNet;
    private LinearLayout mMobileNet;

    /**
     * Holds what the last setTopBottomVisible call set; a tap on the controller flips it.
     */
    private boolean topBottomVisible;
    /**
     * Remembered so that showing the bars does not bring back a top TV button the host hid.
     */
    private boolean mShowPlayTv = true;
    /**
     * Remembered so that leaving full screen restores the host's choice; full screen always shows
     * back.
     */
    private boolean mShowBack = true;
    /**
     * Set on the first STATE_PLAYING so that later STATE_PLAYING callbacks in the same play send
     * nothing; reset clears it.
     */
    private boolean mReportedPlaying;
    /**
     * Created on first use and reused afterwards; see startDismissTopBottomTimer.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;

    private CenterPlayClickLister centerPlayClickLister;
    private ClickPauseAndStartLister clickPauseAndStartLister;
    private ClickFullScreenLister clickFullScreenLister;
    private ExitFullAndWindow exitFullAndWindow;
    private BackClickLister backClickLister;
    private DetailBackLister detailBackLister;
    private View.OnClickListener detailBackClickLister;

    /**
     * @param contentId   the content played, sent with the feed messages
     * @param type        1 in a feed, else the what sent once the video plays
     * @param showType    how the host shows it (not used by the controller)
     * @param handler     gets the messages above; may be null
     * @param position    the feed row, sent with the feed messages
     * @param showSeekBar whether the bottom bar has a seek bar; without it a paused video is
     *                    resumed by the ClickPauseAndStartLister
     */
    public TxVideoPlayerController(Context context, String contentId, int type, int showType,
                                   Handler handler, int position, boolean showSeekBar) {
        // The base constructor registers this as its own touch listener for the swipe gestures.
        super(context);
        mContext = context;
        mContentId = contentId;
        mType = type;
        mHandler = handler;
        mPosition = position;
        mShowSeekBar = showSeekBar;
        init();
    }

    private void init() {
        // attachToRoot true puts the layout's views directly under this FrameLayout.
        LayoutInflater.from(mContext).inflate(R.layout.tx_video_palyer_controller, this, true);
        mImage = findViewById(R.id.tx_image);
        mLength = findViewById(R.id.tx_length);
        mCenterStart = findViewById(R.id.tx_center_start);
        mTop = findViewById(R.id.tx_top);
        mBack = findViewById(R.id.tx_back);
        mTitle = findViewById(R.id.tx_title);
        mTopTv = findViewById(R.id.tx_top_tv);
        mReport = findViewById(R.id.tx_report);
        mBottom = findViewById(R.id.tx_bottom);
        mRestartPause = findViewById(R.id.tx_restart_pause);
        mPositionText = findViewById(R.id.tx_position);
        mSeek = findViewById(R.id.tx_seek);
        mDuration = findViewById(R.id.tx_duration);
        mTvPlay = findViewById(R.id.tx_tv_play);
        mFullScreen = findViewById(R.id.tx_full_screen);
        mLeftNo = findViewById(R.id.tx_left_no);
        mRightNo = findViewById(R.id.tx_right_no);
        mNames = findViewById(R.id.tx_names);
        mContentName = findViewById(R.id.tx_content_name);
        mTopicName = findViewById(R.id.tx_topic_name);
        mProgramNames = findViewById(R.id.tx_program_names);
        mRightPanel = findViewById(R.id.tx_right_panel);
        mLoading = findViewById(R.id.tx_loading);
        mLoadText = findViewById(R.id.tx_load_text);
        mLoadBack = findViewById(R.id.tx_load_back);
        mChangePosition = findViewById(R.id.tx_change_position);
        mChangePositionCurrent = findViewById(R.id.tx_change_position_current);
        mChangePositionProgress = findViewById(R.id.tx_change_position_progress);
        mChangeBrightness = findViewById(R.id.tx_change_brightness);
        mChangeBrightnessProgress = findViewById(R.id.tx_change_brightness_progress);
        mChangeVolume = findViewById(R.id.tx_change_volume);
        mChangeVolumeProgress = findViewById(R.id.tx_change_volume_progress);
        mError = findViewById(R.id.tx_error);
        mCompleted = findViewById(R.id.tx_completed);
        mCompletedText = findViewById(R.id.tx_completed_text);
        mReplay = findViewById(R.id.tx_replay);
        mCompletedBack = findViewById(R.id.tx_completed_back);
        mNoNet = findViewById(R.id.tx_no_net);
        mMobileNet = findViewById(R.id.tx_mobile_net);

        mCenterStart.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        findViewById(R.id.tx_retry).setOnClickListener(this);
        mReplay.setOnClickListener(this);
        findViewById(R.id.tx_mobile_continue).setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        // Taps elsewhere on the controller arrive as v == this. Setting a click listener also
        // makes the view clickable, so it consumes ACTION_DOWN and keeps receiving the move events
        // the base gesture code needs.
        setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the seek bar's space in the bottom bar.
        mSeek.setVisibility(mShowSeekBar ? VISIBLE : INVISIBLE);
    }

    public interface CenterPlayClickLister {
        void centerClickLister();
    }

    public interface ClickPauseAndStartLister {
        void pauseAndStart();
    }

    public interface ClickFullScreenLister {
        void clickFullScreenView();
    }

    public interface ExitFullAndWindow {
        void exitFullScreen();
    }

    public interface BackClickLister {
        void backClickVideo();
    }

    public interface DetailBackLister {
        void BackDetailVideo();
    }

    /**
     * Centre start: the listener decides what plays; without one the video starts.
     */
    public void setCenterPlayClickLister(CenterPlayClickLister centerPlayClickLister) {
        this.centerPlayClickLister = centerPlayClickLister;
    }

    public void setClickPauseAndStartLister(ClickPauseAndStartLister clickPauseAndStartLister) {
        this.clickPauseAndStartLister = clickPauseAndStartLister;
    }

    /**
     * Told after the full-screen button entered or left full screen.
     */
    public void setClickFullScreenLister(ClickFullScreenLister clickFullScreenLister) {
        this.clickFullScreenLister = clickFullScreenLister;
    }

    /**
     * Told when the player is back from full screen.
     */
    public void setExitFullAndWindow(ExitFullAndWindow exitFullAndWindow) {
        this.exitFullAndWindow = exitFullAndWindow;
    }

    /**
     * Back button outside full screen (in full screen it leaves full screen).
     */
    public void setBackClickLister(BackClickLister backClickLister) {
        this.backClickLister = backClickLister;
    }

    public void setDetailBackLister(DetailBackLister detailBackLister) {
        this.detailBackLister = detailBackLister;
    }

    public void setDetailBackClickLister(View.OnClickListener detailBackClickLister) {
        this.detailBackClickLister = detailBackClickLister;
    }

    public void setTopTVPlayClickLister(View.OnClickListener listener) {
        mTopTv.setOnClickListener(listener);
    }

    public void setTvPlayClickLister(View.OnClickListener listener) {
        mTvPlay.setOnClickListener(listener);
    }

    /**
     * Both TV buttons, in the bottom and top bars, share the one listener.
     */
    public void setPlayTv(View.OnClickListener listener) {
        setTvPlayClickLister(listener);
        setTopTVPlayClickLister(listener);
    }

    /**
     * The left and right edges of the cover, for opening the video's page from a feed.
     */
    public void setLeftNoLister(View.OnClickListener listener) {
        mLeftNo.setOnClickListener(listener);
    }

    public void setRightNoLister(View.OnClickListener listener) {
        mRightNo.setOnClickListener(listener);
    }

    public void setProgramNamesLister(View.OnClickListener listener) {
        mProgramNames.setOnClickListener(listener);
    }

    public void setTopicNamesLister(View.OnClickListener listener) {
        mTopicName.setOnClickListener(listener);
    }

    public void setBackViewGone() {
        mShowBack = false;
        mBack.setVisibility(GONE);
    }

    public void setGonePlayTv() {
        isShowPlayTv(false);
    }

    /**
     * Also remembered, because setTopBottomVisible re-decides the top button each time the bars
     * show.
     */
    public void isShowPlayTv(boolean show) {
        mShowPlayTv = show;
        mTopTv.setVisibility(show ? VISIBLE : GONE);
        mTvPlay.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * A change at runtime also changes swipe seeking and what the pause/start button does.
     */
    public void setMyShowSeekBar(boolean showSeekBar) {
        mShowSeekBar = showSeekBar;
        mSeek.setVisibility(showSeekBar ? VISIBLE : INVISIBLE);
    }

    public void setCenterStartVisible() {
        mCenterStart.setVisibility(VISIBLE);
    }

    /**
     * Shows the pause/start button, e.g. after the host paused the video.
     */
    public void pauseAndStart() {
        mBottom.setVisibility(VISIBLE);
        mRestartPause.setVisibility(VISIBLE);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContentName(String contentName) {
        mContentName.setText(contentName);
    }

    public void setTopicName(String topicName) {
        mTopicName.setText(topicName);
    }

    public void setProgramNames(String programNames) {
        mProgramNames.setText(programNames);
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
    public void setLenght(long length) {
        mLength.setText(NiceUtil.formatTime(length));
    }

    /**
     * Starts an idle player on Wi-Fi, or on mobile data once the user agreed to it; else asks
     * first. A player that is not idle is resumed.
     */
    public void startPlayVideo() {
        // An idle player has not started yet; any other state is resumed through restart.
        if (mNiceVideoPlayer.isIdle()) {
            if (Utils.isWifiConnected() || BaseShareUtils.getIsFrist4G()) {
                mNiceVideoPlayer.start();
            } else {
                // The mobile-data case releases whatever player was current; only then is this
                // player made current, so setCurrentNiceVideoPlayer finds nothing left to release.
                // The continue button later starts it.
                onPlayStateChanged(STATE_MOBILE_NET);
                NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(mNiceVideoPlayer);
            }
        } else {
            mNiceVideoPlayer.restart();
        }
    }

    public void showNoNet() {
        mNoNet.setVisibility(VISIBLE);
        mCenterStart.setVisibility(GONE);
        // Pauses as well as showing the overlay; showHasNet only hides the overlay and does not
        // resume.
        mNiceVideoPlayer.pause();
    }

    public void showHasNet() {
        mNoNet.setVisibility(GONE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            case NiceVideoPlayer.STATE_PREPARING:
                // The cover stays up under the loading overlay until playback begins, and the feed
                // extras (length, names, side edges) are hidden.
                mImage.setVisibility(VISIBLE);
                mLoading.setVisibility(VISIBLE);
                mLoadText.setText("正在加载中");
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mMobileNet.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mLength.setVisibility(GONE);
                mNames.setVisibility(GONE);
                mLeftNo.setVisibility(GONE);
                mRightNo.setVisibility(GONE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                // The progress ticker starts at PREPARED and stops only on error, on completion,
                // in reset or during a position swipe.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.center_pause);
                // While playing, shown bars hide themselves after 8 s.
                startDismissTopBottomTimer();
                if (!mReportedPlaying) {
                    mReportedPlaying = true;
                    reportPlaying();
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.center_start);
                // While paused, the bars stay up until tapped away.
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                mLoading.setVisibility(VISIBLE);
                mRestartPause.setImageResource(R.drawable.center_pause);
                mLoadText.setText("正在缓冲");
                startDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mLoading.setVisibility(VISIBLE);
                mRestartPause.setImageResource(R.drawable.center_start);
                mLoadText.setText("正在缓冲");
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_ERROR:
                // Stops ticking and hides the bars, leaving the error overlay with its retry
                // button.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mLoading.setVisibility(GONE);
                mError.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mImage.setVisibility(VISIBLE);
                mCompleted.setVisibility(VISIBLE);
                // The cover image comes back behind the completed overlay before the feed is told.
                reportCompleted();
                break;
            case STATE_MOBILE_NET:
                // Frees any current player before this one waits for consent.
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                mCenterStart.setVisibility(GONE);
                mMobileNet.setVisibility(VISIBLE);
                break;
        }
    }

    private void reportPlaying() {
        if (mHandler == null) return;
        if (mType == TYPE_FEED) {
            // An unknown duration (0 or less) sends nothing. Example: 60000 ms sends what 9 with
            // arg1 = feed row; 120000 ms sends nothing.
            if (mNiceVideoPlayer.getDuration() > 0 && mNiceVideoPlayer.getDuration() < SHORT_VIDEO) {
                mHandler.sendMessage(mHandler.obtainMessage(9, mPosition, 0));
            }
        } else {
            // Outside a feed, the message's what is the type itself.
            mHandler.sendEmptyMessage(mType);
        }
    }

    private void reportCompleted() {
        if (mHandler != null && mType == TYPE_FEED) {
            // Sent in this order: what 8 with the content id, then what 7 with the row.
            mHandler.sendMessage(mHandler.obtainMessage(8, mContentId));
            mHandler.sendMessage(mHandler.obtainMessage(7, mPosition, 0));
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        switch (playMode) {
            case NiceVideoPlayer.MODE_NORMAL:
                mFullScreen.setImageResource(R.drawable.ic_player_enlarge);
                mFullScreen.setVisibility(VISIBLE);
                // Restores the host's back-button choice, then tells the listener the player is
                // back from full screen.
                mBack.setVisibility(mShowBack ? VISIBLE : GONE);
                if (exitFullAndWindow != null) {
                    exitFullAndWindow.exitFullScreen();
                }
                break;
            case NiceVideoPlayer.MODE_FULL_SCREEN:
                mFullScreen.setImageResource(R.drawable.ic_player_shrink);
                // Back is always shown in full screen because there it leaves full screen.
                mBack.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    protected void reset() {
        topBottomVisible = false;
        // Lets the next play send its playing message again.
        mReportedPlaying = false;
        // Both timers stop so neither fires against the cover look.
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mCenterStart.setVisibility(VISIBLE);
        mImage.setVisibility(VISIBLE);
        mLength.setVisibility(VISIBLE);
        mNames.setVisibility(VISIBLE);
        mLeftNo.setVisibility(VISIBLE);
        mRightNo.setVisibility(VISIBLE);
        mTop.setVisibility(VISIBLE);
        // In the cover look the top bar shows and the bottom bar does not.
        mBottom.setVisibility(GONE);
        mFullScreen.setImageResource(R.drawable.ic_player_enlarge);
        mLoading.setVisibility(GONE);
        mError.setVisibility(GONE);
        mCompleted.setVisibility(GONE);
        mMobileNet.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mCenterStart) {
            if (centerPlayClickLister != null) {
                centerPlayClickLister.centerClickLister();
            } else {
                startPlayVideo();
            }
        } else if (v == mBack) {
            // Full screen takes priority; otherwise only the first listener set, in this order, is
            // called.
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else if (backClickLister != null) {
                backClickLister.backClickVideo();
            } else if (detailBackLister != null) {
                detailBackLister.BackDetailVideo();
            } else if (detailBackClickLister != null) {
                detailBackClickLister.onClick(v);
            }
        } else if (v == mRestartPause) {
            // Buffering counts as its playing or paused side; idle, error and completed states do
            // nothing here.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                // With a seek bar, or when no listener is set, the video resumes directly;
                // otherwise the host decides.
                if (mShowSeekBar || clickPauseAndStartLister == null) {
                    mNiceVideoPlayer.restart();
                } else {
                    clickPauseAndStartLister.pauseAndStart();
                }
            }
        } else if (v == mFullScreen) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
            // Called after the toggle, in either direction.
            if (clickFullScreenLister != null) {
                clickFullScreenLister.clickFullScreenView();
            }
        } else if (v.getId() == R.id.tx_retry) {
            mNiceVideoPlayer.restart();
        } else if (v == mReplay) {
            mCompleted.setVisibility(GONE);
            mNiceVideoPlayer.restart();
        } else if (v.getId() == R.id.tx_mobile_continue) {
            // Stores the consent so later startPlayVideo calls on mobile data start at once.
            BaseShareUtils.saveIsFrist4G(true);
            mMobileNet.setVisibility(GONE);
            mNiceVideoPlayer.start();
        } else if (v == this) {
            // On the cover, error or completed screens a tap does nothing.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                    || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }

    protected void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? VISIBLE : GONE);
        mBottom.setVisibility(visible ? VISIBLE : GONE);
        mRestartPause.setVisibility(VISIBLE);
        // The top TV button needs both the bars shown and mShowPlayTv.
        mTopTv.setVisibility(visible && mShowPlayTv ? VISIBLE : GONE);
        topBottomVisible = visible;
        if (visible) {
            // No auto-hide while paused; hiding cancels any pending countdown so it cannot hide
            // bars shown again later.
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    private void startDismissTopBottomTimer() {
        // Cancel and then start restarts the full 8 s on the one reused instance, so at most one
        // countdown runs.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // One 8000 ms countdown; only onFinish does anything.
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

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        mSeek.setSecondaryProgress(mNiceVideoPlayer.getBufferPercentage());
        // Progress is a 0–100 percent. Example: position 30000 of duration 120000 gives 25; a
        // duration of 0 gives 0.
        mSeek.setProgress(duration == 0 ? 0 : (int) (100f * position / duration));
        mPositionText.setText(NiceUtil.formatTime(position));
        mDuration.setText(NiceUtil.formatTime(duration));
        // Feed only, and only while actually playing: what 2 goes out on each ticker tick, about
        // once a second.
        if (mHandler != null && mType == TYPE_FEED && mNiceVideoPlayer.isPlaying()) {
            mHandler.sendMessage(mHandler.obtainMessage(2, mPosition, 0, mContentId));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The bars stay up while the thumb is dragged.
        cancelDismissTopBottomTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused video is resumed before seeking.
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        // Maps the percent back to time. Example: progress 40 of duration 300000 ms gives 120000.
        long position = (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(position);
        // The 8 s countdown restarts once the drag ends.
        startDismissTopBottomTimer();
    }

    @Override
    protected boolean isLiveControl() {
        // Position swipes are offered whenever the seek bar is shown.
        return false;
    }

    @Override
    protected boolean isShowSeekBar() {
        return mShowSeekBar;
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        mChangePosition.setVisibility(VISIBLE);
        // Rebuilds the time from the whole percent, so the text follows the percent. Example:
        // 600000 ms at 41 shows 246000 ms, while the release seeks to the exact 250000.
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mChangePositionCurrent.setText(NiceUtil.formatTime(newPosition));
        mChangePositionProgress.setProgress(newPositionProgress);
        // The seek bar and position text follow the swipe because the ticker is stopped during it.
        mSeek.setProgress(newPositionProgress);
        mPositionText.setText(NiceUtil.formatTime(newPosition));
    }

    @Override
    protected void hideChangePosition() {
        mChangePosition.setVisibility(GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        mChangeVolume.setVisibility(VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        mChangeBrightness.setVisibility(VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightnessProgress);
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeBrightness.setVisibility(GONE);
    }
}
