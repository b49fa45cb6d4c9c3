/*
 * Draws three stacked sine strokes across the view, centred vertically, whose height follows a
 * volume eased each frame towards the last value setVolume gave. startAnim begins a redraw loop:
 * each onDraw advances the phase and posts the next frame while mAnimating is set and mPaused is
 * not, so onPause halts the loop and onResume restarts it. stopAnim and release end the loop and
 * drop both volumes back to the floor.
 */
package com.bramerix.cbn4android.view.waveLineViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice wave: a few sine lines across the view whose height follows the volume (0-100) and which
 * flow while the animation runs. The volume eases towards the last value set.
 */
public class WaveLineView extends View {

    private static final int LINE_COUNT = 3;
    /**
     * Floor for both volume fields, as a fraction of full height, so a silent or negative volume
     * still leaves a faint ripple rather than a flat line.
     */
    private static final float MIN_AMPLITUDE = 0.05f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mBackgroundColor = Color.TRANSPARENT;
    /**
     * setVolume only moves this target; mVolume is what gets drawn, and it closes a tenth of the
     * remaining gap on each frame.
     */
    private float mTargetVolume = MIN_AMPLITUDE;
    private float mVolume = MIN_AMPLITUDE;
    private float mPhase;
    private boolean mAnimating;
    private boolean mPaused;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
    }

    /**
     * The background behind the lines, as a colour resource.
     */
    public void setBackGroundColor(int colorRes) {
        mBackgroundColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /**
     * The volume, 0 to 100.
     */
    public void setVolume(int volume) {
        // Clamps to 100 before dividing: 150 gives 1.0, 40 gives 0.4, and 0 or any negative value
        // gives the 0.05 floor.
        mTargetVolume = Math.max(MIN_AMPLITUDE, Math.min(100, volume) / 100f);
    }

    public void startAnim() {
        mAnimating = true;
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        mAnimating = false;
        mTargetVolume = MIN_AMPLITUDE;
        mVolume = MIN_AMPLITUDE;
        invalidate();
    }

    public void onResume() {
        mPaused = false;
        // Restarts the loop only if animation was on; after stopAnim a resume posts no frame.
        if (mAnimating) {
            postInvalidateOnAnimation();
        }
    }

    public void onPause() {
        mPaused = true;
    }

    public void release() {
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // Returning before the easing step means a zero-width view neither moves the volume nor
        // posts another frame.
        if (width == 0) return;
        // Example: with a target of 1.0 and a volume of 0.05, the first frame draws at 0.145.
        mVolume += (mTargetVolume - mVolume) * 0.1f;
        for (int line = 0; line < LINE_COUNT; line++) {
            // Each further line is 30% lower: at full volume in a 200 px tall view, the lines
            // swing 90, 63 and 36 px.
            float amplitude = centerY * 0.9f * mVolume * (1f - line * 0.3f);
            // Alphas are 255, 185 and 115, so the later, lower lines are fainter.
            mPaint.setColor(Color.argb(255 - line * 70, 255, 255, 255));
            mPath.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = (float) x / width;
                // The ends stay at the centre line: the wave swells in the middle.
                float envelope = (float) Math.sin(Math.PI * t);
                float y = centerY + amplitude * envelope
                        * (float) Math.sin(2 * Math.PI * (1.5f * t) + mPhase + line);
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
        if (mAnimating && !mPaused) {
            // A falling phase moves the crests towards larger x, so the waves flow to the right.
            mPhase -= 0.15f;
            postInvalidateOnAnimation();
        }
    }
}
