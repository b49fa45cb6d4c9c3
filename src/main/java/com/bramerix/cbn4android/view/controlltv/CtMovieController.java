/*
 * Drives an on-screen control overlay for content playing on a separate TV device: taps and drags
 * become commands sent through EmUtils, while the progress shown here is simulated locally. One of
 * three setCTType overloads picks the mode (short video, long programme or live) and stores the
 * matching DTO. msgFilter later uses that DTO to accept only the EventBus player events for this
 * content. Prepared, buffering, seek-complete and progress-correction events update position,
 * duration and volume, and while playing a handler tick adds one second per second and redraws the
 * seek bar. A tip overlay shown with the controls stays up for one second on a timer, and while it
 * is up it blocks the forwarded clicks, the play toggle and seek commands.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bramerix.baselibrary.utils.DateUtils;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.ScreenUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.ad.AdStateAndPro;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerBuffering;
import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerPrepared;
import com.bramerix.cbn4android.bean.tvplayerstate.TvPlayerSeekToBean;
import com.bramerix.cbn4android.bean.tvplayerstate.TvProgressAmend;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.interfaces.IShowHide;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;
import com.bramerix.cbn4android.utils.playTv.PlayLiveTvManager;
import com.bramerix.cbn4android.utils.playTv.PlayProgramTvManager;
import com.bramerix.cbn4android.view.player.NiceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The protected overrides further down (volume, position, duration, gesture permission and the
 * change-position and change-volume displays) are the hooks the VoiceAdjustView base view calls
 * for its gesture handling.
 */
public class CtMovieController extends VoiceAdjustView implements IShowHide, PlayerStateCallBack {
    String TAG = "CtMovieController";
    private View.OnClickListener centerClickListener;
    private ContentDto contentDto;
    /**
     * Control settings for the TV selected when the view is built; only isPlayLive is read, in the
     * short-video completion listener.
     */
    private ControlProtiesBean currentControlDataBean;
    private ImageView ivShowLIntro;
    private ImageView ivShowRPanel;
    private ImageView ivPoster;
    private TextThumbSeekBar seekBar;
    private ImageView ivNext;
    private ImageView ivPre;
    private TextView ivQuit;
    private View.OnClickListener tvXuanJiClickListener;
    private TextView tvXuanJi;

    private CtTopLView ctTopLView;
    private CtTopRView ctTopRView;
    private TopRType topRType;
    /**
     * Local belief about the TV's state, starting as true; the play button flips it and prepared
     * and buffering events overwrite it.
     */
    private boolean isPlaying = true;
    /**
     * Becomes true only on the first accepted prepared event; startAutoUpdate refuses to tick
     * until then, and the base view reads it through isPermitGesture().
     */
    private boolean isPermitGesture = false;
    /**
     * True after showLLBottomArea and false after functionAreaHide; the base view reads it as
     * isFuncation().
     */
    private boolean isShowFuncation = false;
    /**
     * Set when the user pauses with the play button, so showLoading does not put the spinner over
     * a deliberate pause.
     */
    private boolean isUserPaused = false;
    /**
     * False until the first accepted prepared event outside a floating window; while false, each
     * tick forces duration back to 0.
     */
    private boolean isFristInitView = false;
    private ImageView ivPlayStatus;
    private FrameLayout llTopAreaCotainer;
    private LinearLayout llBottomAreaFun;
    private LinearLayout llBottomArea;
    private CtDeviceView ctDeviceView;

    private MovieDetailDto movieDetailDto;
    private boolean isFloatingWin;
    private LiveDto liveDto;
    private TextView tvIntoCtPattern;
    private LinearLayout loading;
    /**
     * Lets intoCtTvMode show the tip overlay only once per controller, unless the host resets this
     * public field.
     */
    public boolean isFristShowtvIntoCtPattern = true;
    /**
     * Time of the last seek sent during a drag, used by the 200 ms throttle in onProgressChanged.
     */
    private long currentTimeMillis;
    private CountDownTimer ctTvModeCountDownTimer;
    private OnPrepared onPrepared;

    private LoadFragmentDialog fragmentDialog;
    private View.OnClickListener preOnClickListener;
    private View.OnClickListener nextOnClickListener;
    private View.OnClickListener quitOnClickListener;
    private ProgressListener progressListener;
    /**
     * Duration and position are in seconds: update multiplies them by 1000 for formatting, and the
     * tick adds 1 every 1000 ms.
     */
    private int duration = 0;

    private int currentPostion = 0;

    public CtMovieController(Context context) {
        this(context, null);
    }

    public CtMovieController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtMovieController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private RightPanelClick rightPanel;
    private LeftIntroClick leftIntro;

    private LinearLayout mChangePositon;
    private TextView mChangePositionCurrent;
    private ProgressBar mChangePositionProgress;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;
    private TextView change_volume_tv;
    /**
     * 80 % of the screen size in pixels; onTouchEvent drops touches that lie beyond both bounds.
     */
    private int screenWidth80;
    private int screenHeight80;


    /**
     * Runs once from the constructor. It reads the control settings, inflates the layout, wires
     * the views and listeners and registers for EventBus, then leaves the seek bar disabled until
     * a buffering event reports playback.
     */
    private void init() {
        currentControlDataBean = ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        screenWidth80 = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
        screenHeight80 = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.8);
        inflate(getContext(), R.layout.layout_ct_movie_controller, this);
        // One-shot 1000 ms timer. onFinish hides the tip overlay, which unblocks the click
        // handlers below because each checks getTvIntoCtPattern first.
        ctTvModeCountDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                exitCtTvMode();
            }
        };
        ivShowLIntro = (ImageView) findViewById(R.id.ivShowLIntro);
        ivShowRPanel = (ImageView) findViewById(R.id.ivShowRPanel);
        ivPoster = (ImageView) findViewById(R.id.ivPoster);
        seekBar = (TextThumbSeekBar) findViewById(R.id.seekbar);
        tvXuanJi = (TextView) findViewById(R.id.tvXuanJi);
        ctTopLView = (CtTopLView) findViewById(R.id.ctTopLView);
        ctTopRView = (CtTopRView) findViewById(R.id.ctTopRView);
        ivPlayStatus = (ImageView) findViewById(R.id.ivPlayStatus);
        ivPre = (ImageView) findViewById(R.id.ivPre);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivQuit = (TextView) findViewById(R.id.ivQuit);

        llTopAreaCotainer = (FrameLayout) findViewById(R.id.llTopAreaCotainer);
        llBottomArea = (LinearLayout) findViewById(R.id.llBottomArea);
        llBottomAreaFun = (LinearLayout) findViewById(R.id.llBottomAreaFun);
        //增加长按滑动，快进，快退功能所需的布局
        mChangePositon = (LinearLayout) findViewById(R.id.change_position);
        mChangePositionCurrent = (TextView) findViewById(R.id.change_position_current);
        mChangePositionProgress = (ProgressBar) findViewById(R.id.change_position_progress);
        //增加滑动，改变声音大小功能所需的布局
        mChangeVolume = (LinearLayout) findViewById(R.id.change_volume);
        mChangeVolumeProgress = (ProgressBar) findViewById(R.id.change_volume_progress);
        change_volume_tv = (TextView) findViewById(R.id.change_volume_tv);
        ctDeviceView = (CtDeviceView) findViewById(R.id.ctDeviceView);
        loading = (LinearLayout) findViewById(R.id.loading);
        tvIntoCtPattern = (TextView) findViewById(R.id.tvIntoCtPattern);

        // Each forwarding listener below does nothing if no host listener is set or while the tip
        // overlay is visible.
        ivShowLIntro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftIntro != null) {
                    if (!getTvIntoCtPattern()) {
                        leftIntro.leftIntroClick();
                    }
                }
            }
        });
        ivShowRPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightPanel != null) {
                    if (!getTvIntoCtPattern()) {
                        rightPanel.rightPanelClick();
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (centerClickListener != null) {
                    if (!getTvIntoCtPattern()) {
                        centerClickListener.onClick(CtMovieController.this);
                    }
                }
            }
        });
        tvXuanJi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tvXuanJiClickListener != null) {
                    if (!getTvIntoCtPattern()) {
                        tvXuanJiClickListener.onClick(tvXuanJi);
                    }
                }
            }
        });
        // Toggles optimistically: the icon and isPlaying change before the TV answers. 0 asks the
        // TV to play and 1 to pause. Pausing stops the tick at once, but resuming does not restart
        // it here; that waits for a buffering or seek-complete event.
        ivPlayStatus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!getTvIntoCtPattern()) {
                    isPlaying = !isPlaying;
                    switchPlayIcon(isPlaying);
                    if (isPlaying) {
                        isUserPaused = false;
                        EmUtils.ctPlayOrPause(0, AppSharePreferences.getCurrentTvHxName());
                    } else {
                        // Must be set before stopAutoUpdate so that showLoading skips the spinner
                        // for this pause.
                        isUserPaused = true;
                        EmUtils.ctPlayOrPause(1, AppSharePreferences.getCurrentTvHxName());
                        stopAutoUpdate();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (!getTvIntoCtPattern()) {
                    // Sends the final drag position without the throttle, so the last position
                    // reaches the TV even when the previous send was under 200 ms ago.
                    EmUtils.seekTo(currentPostion);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                // Starts the throttle window at touch-down, so nothing is sent until 200 ms after
                // the drag begins.
                currentTimeMillis = System.currentTimeMillis();
                stopAutoUpdate();
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                LogUtils.d("seek>>>>>>>>>>>" + getTvIntoCtPattern() + ">>>>>" + arg2);
                if (!getTvIntoCtPattern() && arg2) {
                    // Progress is a percentage of the duration in seconds: progress 25 of a 3600 s
                    // item gives position 900. Only user changes (arg2) get here, so the
                    // setProgress calls made by update do not loop back into seeks.
                    currentPostion = (int) (1.0f * progress / 100 * duration);
                    update();

                    long seekTimeValue = currentTimeMillis;

                    // throttle seek commands sent to the TV while dragging
                    if (System.currentTimeMillis() - seekTimeValue > 200) {
                        // Example: changes at 150 ms and 260 ms after the last send; the first is
                        // skipped, and the second is sent and resets the window.
                        currentTimeMillis = System.currentTimeMillis();
                        EmUtils.seekTo(currentPostion);
                    }
                }
            }
        });


        // The guard keeps this view from being registered twice; onDetachedFromWindow unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The device list opens even while the tip overlay is visible; unlike the other clicks
        // here, it has no tip check.
        ctTopRView.setOnDeviceListListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ctDeviceView.show();
            }
        });
        ivPre.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (preOnClickListener != null) {
                    if (!getTvIntoCtPattern()) {
                        preOnClickListener.onClick(ivPre);
                    }
                }
            }
        });
        ivNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nextOnClickListener != null) {
                    if (!getTvIntoCtPattern()) {
                        nextOnClickListener.onClick(ivNext);
                    }
                }
            }
        });

        ivQuit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (quitOnClickListener != null) {
                    if (!getTvIntoCtPattern()) {
                        quitOnClickListener.onClick(ivQuit);
                    }
                }
            }
        });
        // Stays disabled until a buffering event reports playing. topRType is still null at this
        // point, so showLLBottomArea treats the mode as not live.
        seekBar.setEnabled(false);
        showLLBottomArea();
    }

    /**
     * A null topRType (before any setCTType call) counts as not live.
     */
    @Override
    protected boolean isLiveControll() {
        return topRType == TopRType.LIVE_CONTROLL;
    }


    /**
     * If the stored control version passes AppUtils.compareVersion, the bottom bar is always shown
     * and only its function row is hidden in live mode. Otherwise it is shown only when the
     * control-TV preference is set and the mode is not live. Both paths mark the function area as
     * shown.
     */
    private void showLLBottomArea() {
        //判断版本号
        if (AppUtils.compareVersion(AppSharePreferences.getControlVersion())) {
            if (llBottomArea.getVisibility() == GONE) {
                llBottomArea.setVisibility(VISIBLE);
            }
            if (isLiveControll()) {
                llBottomAreaFun.setVisibility(GONE);
            }
        } else {
            boolean controlTv = AppSharePreferences.getControlTv();
            if (llBottomArea.getVisibility() == GONE && controlTv && !isLiveControll()) {
                llBottomArea.setVisibility(VISIBLE);
            }
        }
        isShowFuncation = true;

    }

    /**
     * The icon shows the action on offer: pause while playing, play while paused.
     */
    private void switchPlayIcon(boolean isPlaying) {
        if (isPlaying) {
            ivPlayStatus.setImageResource(R.mipmap.icon_pause_player);
        } else {
            ivPlayStatus.setImageResource(R.mipmap.icon_play_player);
        }

    }

    public void setCenterClickListener(OnClickListener centerClickListener) {
        this.centerClickListener = centerClickListener;
    }

    public void setTvXuanJiClickListener(OnClickListener tvXuanJiClickListener) {
        this.tvXuanJiClickListener = tvXuanJiClickListener;
    }


    @Override
    public void show() {
        // Only the change from GONE to VISIBLE starts tip mode; calling this on a visible
        // controller does nothing.
        if (getVisibility() == GONE) {
            intoCtTvMode();
            setVisibility(VISIBLE);
        }

    }


    /**
     * Same as show, but without the tip overlay or its timer.
     */
    public void showNoEnterCt() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void hide() {
        // Cancels the tip timer before hiding, so onFinish cannot fire on a hidden controller.
        if (getVisibility() == VISIBLE) {
            exitCtTvMode();
            setVisibility(GONE);
        }
    }

    public void setLeftIntroClick(LeftIntroClick leftIntro) {
        this.leftIntro = leftIntro;
    }

    public void setRightPanelClick(RightPanelClick rightPanel) {
        this.rightPanel = rightPanel;
    }

    public void setNoLiveTitle(String title, boolean isSeries) {
        // A series title resets the top-left view to the NORMAL layout with an empty subtitle; a
        // non-series title only replaces the title text.
        if (isSeries) {
            ctTopLView.setTopLType(TopLType.NORMAL, title, "");
        } else {
            ctTopLView.setTitle(title);
        }

    }

    public void setNoLiveTitle(String title) {
        setNoLiveTitle(title, true);
    }

    public void setLiveTitle(String title, String subTitle) {

        ctTopLView.setTopLType(TopLType.LIVE, title, subTitle);
    }

    /**
     * Redraws at once with the new duration. State 0 then starts the tick and state 1 stops it;
     * any other state leaves the tick as it was.
     */
    private void setduration(int duration, int state) {
        this.duration = duration;
        update();
        if (state == 0) {
            startAutoUpdate();
        } else if (state == 1) {
            stopAutoUpdate();
        }
    }

    /**
     * Passes position and duration to the listener, writes "position/duration" on the thumb and
     * sets the bar percentage. Example: 900 of 3600 gives 25. A zero position is shown as a
     * literal 00:00, and with both values 0 the float division gives NaN, which casts to 0.
     */
    private void update() {

        if (progressListener != null) {
            progressListener.playProgress(currentPostion, duration);
        }
        String format = currentPostion == 0 ? "00:00" : DateUtils.formatDuring(currentPostion * 1000);
        updateSeekBarTxt(format + "/" + DateUtils.formatDuring(duration * 1000));
        int seekBarProgger = (int) ((float) currentPostion / duration * 100.0f);
        seekBar.setProgress(seekBarProgger);
    }

    private void updateSeekBarTxt(String text) {
        seekBar.setTxt(text);
    }

    private boolean isUpdatingProgress = false;
    /**
     * Self-reposting tick (what = 10) every 1000 ms. It stops through removeMessages(10) in
     * stopAutoUpdate and on detach. Until the first prepared event has been seen outside a floating window,
     * duration is forced back to 0 on each tick. Live positions grow without bound, while others
     * stop at duration.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFloatingWin && !isFristInitView) {
                duration = 0;
            }
            update();
            if (isLiveControll()) {
                currentPostion = currentPostion + 1;
            } else {
                if (currentPostion < duration) {
                    currentPostion = currentPostion + 1;
                }
            }
            // Takes a fresh Message each time, because the Looper recycles the dispatched one
            // after handleMessage returns.
            Message message = Message.obtain();
            message.what = 10;
            sendMessageDelayed(message, 1000);
        }
    };

    /**
     * isPlaying is set even when the guard blocks. Ticking starts only after a prepared event has
     * granted permission, and never twice, because isUpdatingProgress marks a running chain.
     * Starting also hides the spinner and shows the pause icon.
     */
    private void startAutoUpdate() {
        isPlaying = true;

        if (!isUpdatingProgress && isPermitGesture) {
            isUpdatingProgress = true;
            hideLoading();
            switchPlayIcon(true);
            mProgressHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Mirror of startAutoUpdate: it drops the pending tick and shows the spinner (subject to
     * showLoading's own checks) and the play icon. It does nothing when no tick is running.
     */
    private void stopAutoUpdate() {
        if (isUpdatingProgress) {
            isUpdatingProgress = false;
            showLoading();
            switchPlayIcon(false);
            mProgressHandler.removeMessages(10);
        }
    }

    /**
     * Toggles the top and bottom areas based on the top container's visibility and returns true if
     * they are now shown; showing also starts tip mode.
     */
    public boolean handleFunctionAreaShowHide() {
        LogUtils.d("aaa>>>>>>>>222>>>" + llTopAreaCotainer.getVisibility());
        boolean para;
        if (llTopAreaCotainer.getVisibility() == VISIBLE) {
            functionAreaHide();
            para = false;
        } else {
            functionAreaShow(true);
            para = true;
        }
        return para;
    }

    public void functionAreaShow(boolean withCtTvMode) {
        // 展示顶部view,以及下方整体。
        if (llTopAreaCotainer.getVisibility() == GONE) {
            llTopAreaCotainer.setVisibility(VISIBLE);
        }
        showLLBottomArea();
        showIvShowLIntro();
        showRPanel();
        if (withCtTvMode) {
            intoCtTvMode();
        }
        // When the stored poster state is 0 or 2, the area is hidden again straight away, which
        // also cancels tip mode.
        AdStateAndPro posterState = AppSharePreferences.getPosterState();
        if (posterState != null) {
            int state = posterState.getState();
            if (state == 0 || state == 2) {
                functionAreaHide();
            }
        }

    }


    /**
     * Sticky: once hideRPanelNoData sets it, showRPanel never shows the right-panel button again,
     * and nothing in this class clears it.
     */
    private boolean isListNoData = false;

    public void hideRPanelNoData() {
        isListNoData = true;
        hideRPanel();
    }

    private void hideRPanel() {
        if (ivShowRPanel.getVisibility() == VISIBLE) {
            ivShowRPanel.setVisibility(GONE);
        }
    }

    private void showRPanel() {
        if (!isListNoData) {
            ivShowRPanel.setVisibility(VISIBLE);
        }
    }

    public void hideLPanel() {
        if (ivShowLIntro.getVisibility() == VISIBLE) {
            ivShowLIntro.setVisibility(GONE);
        }
    }

    /**
     * Set by hideLPanel(boolean); while true, showIvShowLIntro keeps the intro button hidden.
     */
    private boolean hide;

    public void hideLPanel(boolean b) {
        if (ivShowLIntro.getVisibility() == VISIBLE) {
            ivShowLIntro.setVisibility(GONE);
        }
        this.hide = b;
    }


    private void showIvShowLIntro() {
        // The intro button stays hidden in live mode and after hideLPanel(true).
        if (ivShowLIntro.getVisibility() == GONE && !isLiveControll() && !hide) {
            ivShowLIntro.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides both areas and both side buttons, cancels tip mode, and clears isShowFuncation so the
     * base view knows the function area is gone.
     */
    public void functionAreaHide() {
        if (llTopAreaCotainer.getVisibility() == VISIBLE) {
            llTopAreaCotainer.setVisibility(GONE);
        }
        if (llBottomArea.getVisibility() == VISIBLE) {
            llBottomArea.setVisibility(GONE);
        }
        hideLPanel();
        hideRPanel();

        exitCtTvMode();
        isShowFuncation = false;
    }

    public void setMovieDetailDto(MovieDetailDto movieDetailDto) {
        if (movieDetailDto != null) {
            ctTopRView.setMovieDetail(movieDetailDto);
        }
    }

    public void onDestroy() {
        // Stores the simulated position and duration in preferences when the host tears the
        // controller down.
        AppSharePreferences.saveProgressWhenExitCt(currentPostion);
        AppSharePreferences.saveDurationWhenExitCt(duration);

    }

    public void onResume() {
        ctTopRView.onResum();
    }

    public void onPause() {
        ctTopRView.onPause();
    }

    public interface LeftIntroClick {
        public void leftIntroClick();
    }

    public interface RightPanelClick {
        public void rightPanelClick();
    }

    public interface ProgressListener {
        void playProgress(int currentPosition, int duration);
    }

    /**
     * Both values come from the last accepted prepared event; setVolume from the base view changes
     * only the local copy.
     */
    private int totalVolume = 0;
    private int volume = 0;

    @Override
    protected int getTotalVolume() {
        return totalVolume;
    }

    @Override
    protected int getVolume() {
        return volume;
    }

    @Override
    protected void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    protected boolean isPermitGesture() {
        return isPermitGesture;
    }

    @Override
    protected boolean isFuncation() {
        return isShowFuncation;
    }

    @Override
    protected boolean isShowFristTip() {
        return getTvIntoCtPattern();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seekToComplete(TvPlayerSeekToBean bean) {
        // Resumes ticking when the TV reports a finished seek for this content; the
        // startAutoUpdate guards still apply.
        if (msgFilter(bean.getObjectId())) {
            startAutoUpdate();
        }
    }

    private boolean msgFilter(String objectId) {
        // Accepts an event only if it concerns the content of the current mode, so events about
        // other content never move this bar.
        return isLongControll(objectId) || isShortControll(objectId) || isLiveControll(objectId);
    }

    private boolean isLiveControll(String objectId) {
        // objectId is compared with the live programme id turned into a string; for example, id 42
        // matches only "42".
        boolean result = (topRType != null && topRType.getValue() == TopRType.LIVE_CONTROLL.getValue()) && liveDto != null && objectId.equals("" + liveDto.getLiveProgramId());
        return result;
    }

    private boolean isLongControll(String objectId) {
        boolean result = false;
        // In long-programme mode, any objectId passes once movieDetailDto is set; the id is only
        // logged.
        if (topRType != null && topRType.getValue() == TopRType.LONG_CONTROLL.getValue()) {
            LogUtils.d("objectId:" + objectId);
            if (movieDetailDto != null) {
                LogUtils.d("movieDetailDto.getProgramId():" + movieDetailDto.getProgramId());
                result = true;
            }
        }
        LogUtils.d("isLongControll:" + result);
        return result;
    }

    private boolean isShortControll(String objectId) {
        boolean result = false;
        if (topRType != null && topRType.getValue() == TopRType.SV_CONTROLL.getValue()) {
            // Passes only when objectId equals the current content's id.
            result = contentDto != null && contentDto.getContentId().equals(objectId);
        }
        return result;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void progressAmend(TvProgressAmend bean) {
        // Replaces the simulated position with the TV's value; nothing is redrawn here, and the
        // next tick shows it.
        if (msgFilter(bean.getObjectId())) {
            long position = bean.getProgress();
            currentPostion = (int) position;
            LogUtils.e("progressAmend:" + position);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerPrepared(TvPlayerPrepared tvplayerPrepared) {
        // isPermitGesture must be true before setduration so that its startAutoUpdate passes the
        // guard. On the first accepted event outside a floating window, the TV's progress is
        // dropped and the position starts at 0; isFristInitView then stops the tick from zeroing
        // duration. In a floating window the TV's progress is kept.
        if (msgFilter(tvplayerPrepared.getObjectId())) {

            totalVolume = tvplayerPrepared.getTotalVolume();
            volume = tvplayerPrepared.getVolume();

            isPermitGesture = true;
            currentPostion = tvplayerPrepared.getProgress();
            if (!isFloatingWin && !isFristInitView) {
                currentPostion = 0;
                isFristInitView = true;
            }
            setduration(tvplayerPrepared.getTotalDuration(), tvplayerPrepared.getState());

            // State 0 means playing, matching the start branch in setduration; any other state
            // counts as not playing.
            if (tvplayerPrepared.getState() == 0) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }

            // Runs last, after volume, position, duration and play state are already updated.
            if (onPrepared != null)
                onPrepared.onPrepared();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playerBuffering(TvPlayerBuffering tvplayerPrepared) {
        // A playing report counts only after a prepared event; a paused report disables the seek
        // bar and stops ticking. A report that is neither leaves everything as it was.
        if (msgFilter(tvplayerPrepared.getObjectId())) {
            if (tvplayerPrepared.isPlaying() && isPermitGesture) {
                isPlaying = true;
                seekBar.setEnabled(true);
                startAutoUpdate();

            } else if (tvplayerPrepared.isPaused()) {
                isPlaying = false;
                seekBar.setEnabled(false);

                stopAutoUpdate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain and unregisters from EventBus, so no more ticks or events reach the
        // detached view.
        super.onDetachedFromWindow();
        isUpdatingProgress = false;
        mProgressHandler.removeMessages(10);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        // Base-view hook during a position gesture; newPositionProgress is in seconds. Example:
        // 900 of 3600 sets both bars to 25. Only the local position changes, no seek is sent from
        // here, and live mode ignores the gesture.
        if (!isLiveControll()) {
            mChangePositon.setVisibility(View.VISIBLE);
            currentPostion = newPositionProgress;
            mChangePositionCurrent.setText(NiceUtil.formatTime(newPositionProgress * 1000));
            float progress = newPositionProgress * 100.0f / duration;
            mChangePositionProgress.setProgress((int) progress);
            seekBar.setProgress((int) progress);
        }
    }


    @Override
    protected void hideChangePosition() {
        mChangePositon.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        // Shows the percentage the base view computed, e.g. 40 is shown as "40%".
        mChangeVolume.setVisibility(View.VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);
        change_volume_tv.setText(newVolumeProgress + "%");

    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(View.GONE);
    }

    @Override
    protected long getCurrentPosition() {
        return currentPostion;
    }

    @Override
    protected long getDuration() {
        return duration;
    }

    public void setContentDto(ContentDto contentDto) {
        this.contentDto = contentDto;
    }

    /**
     * Short-video setup: stores the content and mode, configures the top-right view and episode
     * buttons by seriesType, and installs the completion listener. A floating window goes on
     * ticking from the current state; otherwise the bar is reset to 0/0 and redrawn.
     */
    public void setCTType(int seriesType, TopRType topRType, ContentDto contentDto, final boolean isFloatingWin) {
        showLoading();
        this.contentDto = contentDto;
        this.topRType = topRType;
        this.isFloatingWin = isFloatingWin;
        if (topRType.getValue() == TopRType.SV_CONTROLL.getValue()) {
            ctTopRView.setTopRType(topRType, contentDto);
            // seriesType 1, 3 and 6 hide only the episode-list button, and 2 also hides previous
            // and next; any other value changes nothing.
            switch (seriesType) {
                case 1:
                    hideXuanJi();
                    break;
                case 2:
                    noXuanJi();
                    break;
                case 3:
                    hideXuanJi();
                    break;
                case 6:
                    hideXuanJi();
                    break;
            }
            ctTopRView.setOnCompleteMovieListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // resType 2 replays as a live channel, and only when the control settings
                    // allow live; any other type logs an event and replays the content as a
                    // programme with argument "0". Both paths cast the context to
                    // AppCompatActivity.
                    if (contentDto.getResType() == 2) {
                        if (currentControlDataBean.isPlayLive()) {
                            AttentionLive live = new AttentionLive();
                            live.setChannelId(contentDto.getLunboId());
                            live.setWikiTitle(contentDto.getProgramName());
                            live.setLiveProgramId(contentDto.getContentId());
                            live.setWikiCover(contentDto.getContentImg());
                            live.setChannelName(contentDto.getChannelName());
                            live.setUrl(contentDto.getVideoUrl());
                            PlayLiveTvManager.getPlayTvManager().playLive((AppCompatActivity) getContext(), live, 2);
                        }
                    } else {
                        EventUtils.createTypeEleven(contentDto.getContentId(), contentDto.getProgramId());
                        PlayProgramTvManager.getPlayTvManager().playProgram((AppCompatActivity) getContext(), contentDto, String.valueOf(0));

                    }
                }
            });
        }
        if (isFloatingWin) {
            startAutoUpdate();
        } else {
            currentPostion = 0;
            duration = 0;
            update();
        }
    }

    /**
     * Long-programme setup. In a floating window the tick is started (if already permitted) and
     * position and duration are restored from preferences. sendEmptyMessage only queues the tick,
     * so when this runs on the main thread those values are in place before the first tick.
     */
    public void setCTType(int seriesType, TopRType topRType, MovieDetailDto movieDetailDto, final boolean isFloatingWin) {
        showLoading();
        this.movieDetailDto = movieDetailDto;
        this.isFloatingWin = isFloatingWin;
        this.topRType = topRType;
        if (topRType.getValue() == TopRType.LONG_CONTROLL.getValue()) {
            ctTopRView.setTopRType(topRType, null);
        }
        if (isFloatingWin) {
            startAutoUpdate();
            currentPostion = AppSharePreferences.getProgress();
            duration = AppSharePreferences.getDuration();
        } else {
            currentPostion = 0;
            duration = 0;
            update();
        }
    }

    /**
     * Live setup: always gives the top-right view the live type, sets the title and channel name,
     * and hides the intro button, the bottom bar and the episode, previous and next buttons. It
     * neither shows the spinner nor touches progress.
     */
    public void setCTType(int seriesType, TopRType topRType, LiveDto liveDto, final boolean isFloatingWin) {
        this.liveDto = liveDto;
        this.topRType = topRType;
        this.isFloatingWin = isFloatingWin;
        ctTopRView.setTopRType(TopRType.LIVE_CONTROLL, null);
        setLiveTitle(liveDto.getLiveProgramName(), liveDto.getChannelName());
        hideLPanel();
        llBottomArea.setVisibility(GONE);
        tvXuanJi.setVisibility(GONE);
        ivPre.setVisibility(GONE);
        ivNext.setVisibility(GONE);

    }

    private void hideXuanJi() {
        tvXuanJi.setVisibility(GONE);
    }

    public void noXuanJi() {
        hideXuanJi();
        ivPre.setVisibility(GONE);
        ivNext.setVisibility(GONE);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Stops ticking and zeroes both values without redrawing, so the bar keeps its old text until
     * the next update.
     */
    public void resetProgress() {
        stopAutoUpdate();
        currentPostion = 0;
        duration = 0;
    }

    public void setPreListener(OnClickListener preOnClickListener) {
        this.preOnClickListener = preOnClickListener;
    }

    public void setNextOnClickListener(OnClickListener nextOnClickListener) {
        this.nextOnClickListener = nextOnClickListener;
    }

    public void setQuitOnClickListener(OnClickListener quitOnClickListener) {
        this.quitOnClickListener = quitOnClickListener;
    }

    /**
     * Asks for a 1080x720 clip of the image, except in live mode where the param is empty.
     * Landscape or square bitmaps fill the view with CENTER_CROP and portrait ones are fitted
     * whole. An empty URL sets a background drawable and leaves any earlier image in place.
     */
    public void showPoster(String url) {
        if (!TextUtils.isEmpty(url)) {
            String param = ImageUtils.generateClipParam(1080, 720);
            if (isLiveControll()) {
                param = "";
            }
            Glide.with(getContext())
                    .asBitmap()
                    .load(ImageUtils.getImageUrl(url, param)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap.getWidth() >= bitmap.getHeight()) {
                        ivPoster.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        ivPoster.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    ivPoster.setImageBitmap(bitmap);
                }
            });
        } else {
            ivPoster.setBackgroundResource(R.mipmap.bg_live);
        }
    }

    private Bitmap cropBitmap(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int size = bitmapWidth < bitmapHeight ? bitmapWidth : bitmapHeight;
        size = size / 2;
        double skew = 1.2;
        Bitmap creatBitmap = Bitmap.createBitmap(bitmap, bitmapWidth / 3, 0, size, (int) (size / skew), null, false);
        return creatBitmap;
    }

    public void showPoster() {
        if (ivPoster.getVisibility() == GONE) {
            ivPoster.setVisibility(VISIBLE);
        }
    }

    public void hidePoster() {
        if (ivPoster.getVisibility() == VISIBLE) {
            ivPoster.setVisibility(GONE);
        }
    }

    /**
     * The spinner appears only if it is hidden and the user has not paused. When the control
     * version fails compareVersion, the control-TV preference must also be set. Showing it also
     * switches to the play icon.
     */
    private void showLoading() {
        if (AppUtils.compareVersion(AppSharePreferences.getControlVersion())) {
            if (loading.getVisibility() == GONE && !isUserPaused) {
                loading.setVisibility(VISIBLE);
                switchPlayIcon(false);
            }

        } else {

            if (loading.getVisibility() == GONE && !isUserPaused && AppSharePreferences.getControlTv()) {
                loading.setVisibility(VISIBLE);
                switchPlayIcon(false);
            }
        }
    }

    private void hideLoading() {
        if (loading.getVisibility() == VISIBLE) {
            loading.setVisibility(GONE);
        }
    }


    /**
     * Shows the tip only once. Outside live mode, each call restarts the one-second timer, so if
     * the tip is still visible its blocking window starts again.
     */
    private void intoCtTvMode() {
        if (tvIntoCtPattern.getVisibility() == GONE && !isLiveControll() && isFristShowtvIntoCtPattern) {
            tvIntoCtPattern.setVisibility(VISIBLE);
            isFristShowtvIntoCtPattern = false;
        }
        if (ctTvModeCountDownTimer != null) {
            if (!isLiveControll()) {
                ctTvModeCountDownTimer.cancel();
                ctTvModeCountDownTimer.start();
            }
        }
    }

    /**
     * Hides the tip and cancels the timer; the timer itself, hide and functionAreaHide all call
     * this.
     */
    private void exitCtTvMode() {
        if (tvIntoCtPattern.getVisibility() == VISIBLE) {
            tvIntoCtPattern.setVisibility(GONE);
            isFristShowtvIntoCtPattern = false;
        }
        if (ctTvModeCountDownTimer != null) {
            ctTvModeCountDownTimer.cancel();
        }
    }

    private boolean getTvIntoCtPattern() {
        // True while the tip overlay is visible; the click handlers use it as their gate, and the
        // base view sees it as isShowFristTip.
        boolean result = tvIntoCtPattern.getVisibility() == VISIBLE;
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        // ignore touches in the bottom-right corner of the screen
        if (rawX > screenWidth80 && rawY > screenHeight80) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setOnPrepared(OnPrepared onPrepared) {
        // The callback runs at the end of each accepted prepared event.
        this.onPrepared = onPrepared;
    }

    public void hideFragmentDialog() {
        if (fragmentDialog != null) {
            fragmentDialog.dismiss();
        }
    }

}
