package com.bramerix.cbn4android.view.ProgressView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Moves an ISmoothTarget's percent to an aim in small steps on the main thread, one step per
 * frame, so a progress view grows smoothly. A percent committed from outside the animation stops
 * it where it is. The target is held weakly.
 */
public class SmoothHandler extends Handler {

    private static final int WHAT_STEP = 1;
    private static final long FRAME = 16;
    private static final long DEFAULT_DURATION = 300;

    private final WeakReference<ISmoothTarget> mTargetRef;
    private float mCurrent;
    private float mAim;
    private float mStep;
    private boolean mInternal;

    public SmoothHandler(WeakReference<ISmoothTarget> targetRef) {
        super(Looper.getMainLooper());
        mTargetRef = targetRef;
        ISmoothTarget target = targetRef.get();
        mCurrent = target == null ? 0 : target.getPercent();
        mAim = mCurrent;
    }

    /**
     * The target's percent was set to this; unless the handler set it, the animation stops.
     */
    public void commitPercent(float percent) {
        if (!mInternal) {
            removeMessages(WHAT_STEP);
            mCurrent = percent;
            mAim = percent;
        }
    }

    public void loopSmooth(float percent) {
        loopSmooth(percent, DEFAULT_DURATION);
    }

    /**
     * Moves from the target's percent now to this one within about duration milliseconds.
     */
    public void loopSmooth(float percent, long duration) {
        ISmoothTarget target = mTargetRef.get();
        if (target == null) return;
        removeMessages(WHAT_STEP);
        mCurrent = target.getPercent();
        mAim = percent;
        long frames = Math.max(1, Math.max(duration, FRAME) / FRAME);
        mStep = Math.abs(mAim - mCurrent) / frames;
        sendEmptyMessage(WHAT_STEP);
    }

    @Override
    public void handleMessage(Message msg) {
        ISmoothTarget target = mTargetRef.get();
        if (target == null || msg.what != WHAT_STEP) return;
        if (Math.abs(mAim - mCurrent) <= mStep) {
            mCurrent = mAim;
        } else {
            mCurrent += mAim > mCurrent ? mStep : -mStep;
        }
        mInternal = true;
        target.setPercent(mCurrent);
        mInternal = false;
        if (mCurrent != mAim) {
            sendEmptyMessageDelayed(WHAT_STEP, FRAME);
        }
    }
}
