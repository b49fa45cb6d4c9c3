/*
 * Draws expanding circles in onDraw while mRunning is set and keeps itself redrawing each frame.
 * The rings' size and fade come only from the time since start, so no animator state is kept.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Rings that grow from the middle and fade, one after another, behind the content (a listening
 * microphone) while the ripple runs.
 */
public class RippleAnimationView extends RelativeLayout {

    private static final int RING_COUNT = 3;
    private static final long RING_DURATION = 2400;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private long mStartTime;

    public RippleAnimationView(Context context) {
        this(context, null);
    }

    public RippleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout skips onDraw unless it is told that it draws.
        setWillNotDraw(false);
        mPaint.setColor(Color.parseColor("#CC1042"));
    }

    public boolean isRippleRunning() {
        return mRunning;
    }

    public void startRippleAnimation() {
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stopRippleAnimation() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layouts draw their children after onDraw, so the rings sit behind the content.
        super.onDraw(canvas);
        if (!mRunning) return;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        for (int i = 0; i < RING_COUNT; i++) {
            // Rings start 800 ms apart. At 1000 ms the first is 0.42 of the way out with alpha 93,
            // the second is 0.08 out, and the third has not begun.
            long ringTime = elapsed - i * RING_DURATION / RING_COUNT;
            if (ringTime < 0) continue;
            float fraction = (ringTime % RING_DURATION) / (float) RING_DURATION;
            mPaint.setAlpha((int) (160 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
        }
        // Schedules the next frame; once stopped, onDraw returns early and the loop ends.
        postInvalidateOnAnimation();
    }
}
