/*
 * Moves the text by scrolling the view's content. A posted runnable advances the horizontal offset
 * each step and reposts itself until stopScroll or detachment clears mScrolling and removes it.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * One-line text that scrolls from right to left over and over while started.
 */
public class MarqueeTextView extends AppCompatTextView {

    private static final float SPEED_DP_PER_FRAME = 1f;
    /** A step each frame time, posted on the main handler rather than among the frame callbacks. */
    private static final long FRAME_MS = 16;

    /**
     * Horizontal scroll in pixels; a negative value shifts the text right of the left edge.
     */
    private float mOffset;
    private boolean mScrolling;
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling) return;
            float textWidth = getPaint().measureText(getText().toString());
            // One dp per step, e.g. 3 pixels at density 3, about 190 pixels a second at 16 ms per
            // step.
            mOffset += SPEED_DP_PER_FRAME * getResources().getDisplayMetrics().density;
            if (mOffset > textWidth) {
                // Once the text has scrolled fully out on the left, it restarts at the right:
                // -getWidth puts its start at the view's right side.
                mOffset = -getWidth();
            }
            scrollTo((int) mOffset, 0);
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setHorizontallyScrolling(true);
    }

    public void setText(String text) {
        super.setText(text);
        mOffset = 0;
        scrollTo(0, 0);
    }

    public void startScroll() {
        if (!mScrolling) {
            mScrolling = true;
            post(mStep);
        }
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
