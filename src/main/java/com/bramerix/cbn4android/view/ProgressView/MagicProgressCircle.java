/*
 * Stores a clamped percent and draws a full track ring under a round-capped arc covering that
 * share of 360 degrees. setSmoothPercent hands the aim to a lazily made SmoothHandler, which steps
 * the percent back through setPercent. setPercent in turn calls commitPercent, which the handler
 * ignores for its own steps and treats as a stop for any other caller.
 */
package com.bramerix.cbn4android.view.ProgressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A ring that fills clockwise from the top as the percent (0 to 1) grows; setSmoothPercent
 * animates to it.
 */
public class MagicProgressCircle extends View implements ISmoothTarget {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mPercent;
    /**
     * Made on the first smooth call; it holds this view only through a WeakReference.
     */
    private SmoothHandler mSmoothHandler;

    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = context.getResources().getDisplayMetrics().density * 4;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.parseColor("#2B2B3A"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#CC1042"));
    }

    @Override
    public void setPercent(float percent) {
        // Out-of-range values are clamped, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        mPercent = Math.max(0, Math.min(1, percent));
        if (mSmoothHandler != null) {
            mSmoothHandler.commitPercent(mPercent);
        }
        invalidate();
    }

    @Override
    public void setSmoothPercent(float percent) {
        // Uses the handler's 300 ms default, about 18 steps of 16 ms.
        getSmoothHandler().loopSmooth(percent);
    }

    @Override
    public void setSmoothPercent(float percent, long duration) {
        getSmoothHandler().loopSmooth(percent, duration);
    }

    @Override
    public float getPercent() {
        return mPercent;
    }

    private SmoothHandler getSmoothHandler() {
        if (mSmoothHandler == null) {
            mSmoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        }
        return mSmoothHandler;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is the largest centered square, inset by half the stroke so the stroke stays
        // inside. A 100 by 80 view with an 8-pixel stroke gives left 14, top 4, right 86, bottom
        // 76.
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; 0.25 ends at the right.
        canvas.drawArc(mOval, -90, 360 * mPercent, false, mProgressPaint);
    }
}
