/*
 * Abstract touch layer that turns drags into remote seek and volume commands. `onTouch` first
 * checks three subclass gates. On each gesture it then locks into horizontal seeking or vertical
 * volume change once movement passes 80 px. It sends throttled updates through `EmUtils` while
 * dragging and a final one on release. Subclasses supply position, duration and volume values and
 * show or hide the feedback UI. Whether volume may change comes from a `ControlProtiesBean` read
 * once in the constructor, for the TV name stored in `AppSharePreferences`.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;

import java.util.Timer;

public abstract class VoiceAdjustView extends FrameLayout implements View.OnTouchListener {

    /**
     * Minimum displacement, in pixels, before a gesture is classified; smaller moves change
     * nothing.
     */
    private static final int THRESHOLD = 80;
    private float mDownX;
    private float mDownY;
    private boolean mNeedChangePosition;
    private boolean mNeedChangeVolume;
    /**
     * Playback position when seek mode locked; the base that the drag offset is added to.
     */
    private long mGestureDownPosition;
    /**
     * Last computed seek target; sent again on release.
     */
    private long mNewPosition;
    /**
     * Absolute clamped target volume, sent again on release.
     */
    private int newVolume;
    private ControlProtiesBean currentControlDataBean;
    private int maxVolume;
    private AudioManager am;
    private boolean isControllTv;
    /**
     * Time of the last sent update, or of ACTION_DOWN; it drives the 200 ms throttle.
     */
    private long currentTimeMillis;
    private Timer timer;


    public VoiceAdjustView(Context context) {
        this(context, null);
    }

    public VoiceAdjustView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // Read once, so a TV switch after construction is not seen by this view.
        currentControlDataBean = ControlTvUtilsManager.getCurrentControlDataBean(AppSharePreferences.getCurrentTvHxName());
        isControllTv = AppSharePreferences.getControlTv();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each gate returns false, leaving the event to the view's own handling.
        if (isShowFristTip()) return false;
        LogUtils.d("llll>>>>>>>>>>>>>>>>"+isPermitGesture());
        if (!isPermitGesture()) {
            //不支持手势
            return false;
        }
        LogUtils.d("llll>>>>>>>>>>>>>>>>000>>>"+isFuncation());
        if (!isFuncation()) {
            //不支持页面功能
            return false;
        }
        float x = event.getX(); //当前触摸坐标x
        float y = event.getY(); //当前触摸坐标y
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentTimeMillis = System.currentTimeMillis();
                mDownX = x;
                mDownY = y;
                // Both mode flags are cleared so each gesture is classified afresh.
                mNeedChangePosition = false;
                mNeedChangeVolume = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // Classification happens at most once per gesture. X is tested first, so a
                // diagonal move past both thresholds becomes seeking.
                if (!mNeedChangePosition && !mNeedChangeVolume) {
                    if (absDeltaX >= THRESHOLD) {
                        mNeedChangePosition = true;
                        mGestureDownPosition = getCurrentPosition();
                    } else if (absDeltaY >= THRESHOLD) {
                        mNeedChangeVolume = true;
                        mGestureDownVolume = getVolume();
                    }
                }
                if (mNeedChangePosition) {
                    long duration = getDuration();
                    // Full view width spans the whole duration. For example, duration 600, width
                    // 1000 and deltaX 250 move the target by +150 from the start position, then it
                    // is clamped to [0, duration].
                    mNewPosition = (long) (mGestureDownPosition + duration * deltaX / getWidth());
                    mNewPosition = Math.max(0, Math.min(duration, mNewPosition));
                    showChangePosition(duration, (int) mNewPosition);
                    // Intermediate seeks go out at most once per 200 ms; the release always sends
                    // the final target.
                    if (System.currentTimeMillis() - currentTimeMillis > 200) {
                        currentTimeMillis = System.currentTimeMillis();
                        EmUtils.seekTo((int) mNewPosition);
                    }
                }
                if (mNeedChangeVolume) {
                    if (currentControlDataBean.isControlVolume()) {
                        int totalVolume = getTotalVolume();
                        // The local value is a delta and the field is the absolute result. Upward
                        // drags raise the volume, and a third of the height covers the full range.
                        // For example, total 15, height 900 and deltaY -300 give +15.
                        int newVolume = (int) (-deltaY * totalVolume * 3 / getHeight());
                        this.newVolume = mGestureDownVolume + newVolume;
                        this.newVolume = Math.max(0, Math.min(totalVolume, this.newVolume));
                        // The volume is converted to a percentage for the display, e.g. 6 of 15
                        // gives 40.
                        int i = (int) (this.newVolume * 100f / totalVolume);
                        showChangeVolume(i);
                        if (System.currentTimeMillis() - currentTimeMillis > 200) {
                            currentTimeMillis = System.currentTimeMillis();
                            EmUtils.ctVolume(this.newVolume);
                        }
                    } else {
                        TipToast.shortTip("该电视不支持此操作");
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling after a seek drag commits the last target and consumes
                // the event.
                if (mNeedChangePosition) {
                    EmUtils.seekTo((int) mNewPosition);
                    hideChangePosition();
                    return true;
                }
                if (mNeedChangeVolume) {
                    if (currentControlDataBean.isControlVolume()) {
                        EmUtils.ctVolume(newVolume);
                        // The local volume is updated after the remote command so the subclass's
                        // value matches what was sent.
                        setVolume(newVolume);
                        hideChangeVolume();
                        return true;
                    } else {
                        TipToast.shortTip("该电视不支持此操作");
                        return false;
                    }
                }

                break;
        }
        // DOWN, unclassified MOVE and plain release events all fall through here unconsumed.
        return false;
    }

    /**
     * Upper clamp for the volume and the divisor for its percentage.
     */
    protected abstract int getTotalVolume();

    /**
     * Read once when volume mode locks, as the base for the drag.
     */
    protected abstract int getVolume();

    protected abstract void setVolume(int volume);

    protected abstract boolean isPermitGesture();

    protected abstract long getCurrentPosition();

    protected abstract long getDuration();

    protected abstract void hideChangePosition();

    protected abstract void hideChangeVolume();

    /**
     * Receives the volume as a percentage from 0 to 100.
     */
    protected abstract void showChangeVolume(int i);

    /**
     * Volume captured when volume mode locked in `ACTION_MOVE`.
     */
    private int mGestureDownVolume;

    /**
     * Receives the duration and the clamped target position, cast to int.
     */
    protected abstract void showChangePosition(long duration, int i);

    protected abstract boolean isLiveControll();

    protected abstract boolean isFuncation();

    protected abstract boolean isShowFristTip();
}
