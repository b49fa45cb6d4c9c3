/*
 * Keeps the clip window as two fractions of the span, mLeft and mRight, and draws thumbnails, a
 * dimmed area outside the window and the handles from them. setVideoUri stores the span and the
 * least clip length and starts one Glide load per thumbnail. Each load fills its slot and redraws.
 * A touch DOWN picks the left handle, the right handle or the window body. Each MOVE passes the
 * horizontal delta, as a fraction of the view's width, to moveBy, which keeps the window valid. On
 * UP or CANCEL, report sends the dragged part's new ends in milliseconds.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Clip bar over a span of video: its thumbnails side by side, and a window with a handle at each
 * end that marks the clip. Dragging a handle moves that end, dragging inside moves the whole
 * window; the window never gets shorter than the least clip length. When a drag ends the listener
 * hears the new ends in milliseconds from the span's start.
 */
public class CutVideoSeekBar extends View {

    /**
     * Called only from report, once per finished drag; every value is in milliseconds from the
     * span's start.
     */
    public interface ScrollListener {
        void leftScrollStartTime(int leftMilliSeconds);

        void rightScrollEndTime(int rightMilliSeconds);

        void centerScrollStartTime(int leftMilliSeconds, int rightMilliSeconds);
    }

    /**
     * Chosen on ACTION_DOWN and cleared after the drag is reported.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_LEFT = 1;
    private static final int DRAG_RIGHT = 2;
    private static final int DRAG_CENTER = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Bitmap> mThumbs = new ArrayList<>();
    /**
     * Kept so that clearThumbs can clear every Glide request it started.
     */
    private final List<CustomTarget<Bitmap>> mTargets = new ArrayList<>();
    private final RectF mRect = new RectF();
    private final Rect mSrc = new Rect();
    /**
     * 12 dp in pixels; the touch zone around each handle is 1.5 times this on either side.
     */
    private final float mHandleWidth;
    private ScrollListener mScrollListener;
    private boolean mCanScroll = true;
    /**
     * With 0 or less, minFraction is 0 and every reported time is 0.
     */
    private int mTotalSeconds;
    private int mMinSeconds;
    /**
     * The window's ends as fractions (0 to 1) of the span.
     */
    private float mLeft;
    private float mRight = 1;
    private int mDrag = DRAG_NONE;
    /**
     * x of the previous event, so each MOVE applies only the distance since the last one.
     */
    private float mLastX;

    public CutVideoSeekBar(Context context) {
        this(context, null);
    }

    public CutVideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * Whether the window can be dragged.
     */
    public void setScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /**
     * @param selectAll    whether the window starts over the whole span
     * @param videoUri     the video the thumbnails come from
     * @param minSeconds   the least clip length
     * @param thumbnails   thumbnail image addresses, left to right
     * @param totalSeconds the span's length
     */
    public void setVideoUri(boolean selectAll, String videoUri, int minSeconds, List<String> thumbnails,
                            int totalSeconds) {
        mTotalSeconds = totalSeconds;
        // Capped at the span, so the least fraction never exceeds 1.
        mMinSeconds = Math.min(minSeconds, totalSeconds);
        // Without selectAll, the window keeps its previous fractions.
        if (selectAll) {
            mLeft = 0;
            mRight = 1;
        }
        // Earlier loads are cleared first, so their targets stop filling the new list.
        clearThumbs();
        for (int i = 0; i < thumbnails.size(); i++) {
            // A null slot per thumbnail keeps indexes aligned and draws a plain cell until the
            // image arrives.
            mThumbs.add(null);
            final int index = i;
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Skips the write if the list has shrunk since the load started.
                    if (index < mThumbs.size()) {
                        mThumbs.set(index, resource);
                        invalidate();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    if (index < mThumbs.size()) {
                        mThumbs.set(index, null);
                    }
                }
            };
            mTargets.add(target);
            Glide.with(getContext()).asBitmap().load(thumbnails.get(i)).into(target);
        }
        invalidate();
    }

    /**
     * Drops the thumbnails; the window covers the whole span again.
     */
    public void reset() {
        clearThumbs();
        mLeft = 0;
        mRight = 1;
        mDrag = DRAG_NONE;
        invalidate();
    }

    public void destroy() {
        clearThumbs();
        mScrollListener = null;
    }

    private void clearThumbs() {
        for (CustomTarget<Bitmap> target : mTargets) {
            // Clearing also triggers onLoadCleared for targets that already delivered an image.
            Glide.with(getContext()).clear(target);
        }
        mTargets.clear();
        mThumbs.clear();
    }

    private float minFraction() {
        // Example: a 5 s minimum in a 20 s span gives 0.25.
        return mTotalSeconds <= 0 ? 0 : (float) mMinSeconds / mTotalSeconds;
    }

    private int toMillis(float fraction) {
        // Example: a fraction of 0.25 of a 20 s span gives 5000 ms.
        return Math.round(fraction * mTotalSeconds * 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignored while dragging is off or before layout, since positions are divided by the
        // width.
        if (!mCanScroll || getWidth() == 0) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float leftX = mLeft * getWidth();
                float rightX = mRight * getWidth();
                // The left handle is tested first, so when the two ends are close together, the
                // left one wins.
                if (Math.abs(x - leftX) <= mHandleWidth * 1.5f) {
                    mDrag = DRAG_LEFT;
                } else if (Math.abs(x - rightX) <= mHandleWidth * 1.5f) {
                    mDrag = DRAG_RIGHT;
                } else if (x > leftX && x < rightX) {
                    mDrag = DRAG_CENTER;
                } else {
                    // Touches outside the window and away from the handles are not consumed, so no
                    // further events for this gesture arrive.
                    return false;
                }
                mLastX = x;
                // Stops ancestors from taking over the gesture while a handle or the window is
                // being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: on a 600 px view, a 60 px move is a delta of 0.1.
                moveBy((x - mLastX) / getWidth());
                mLastX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports before clearing mDrag, because report uses it to choose the callback.
                report();
                mDrag = DRAG_NONE;
                return true;
        }
        return false;
    }

    /**
     * Moves the dragged part by this fraction of the span, keeping the window inside the span and
     * at least the least clip length long.
     */
    void moveBy(float delta) {
        float min = minFraction();
        if (mDrag == DRAG_LEFT) {
            // Example: with left 0.2, right 0.5, minimum 0.25 and delta +0.1, left stops at 0.25.
            mLeft = Math.max(0, Math.min(mLeft + delta, mRight - min));
        } else if (mDrag == DRAG_RIGHT) {
            // Mirrors the left case: right stays at 1 or below and at least the minimum length
            // past left.
            mRight = Math.min(1, Math.max(mRight + delta, mLeft + min));
        } else if (mDrag == DRAG_CENTER) {
            float width = mRight - mLeft;
            // The width stays the same. Example: width 0.4, left 0.5 and delta 0.2 give left 0.6
            // and right 1.0.
            mLeft = Math.max(0, Math.min(mLeft + delta, 1 - width));
            mRight = mLeft + width;
        }
    }

    private void report() {
        if (mScrollListener == null) return;
        if (mDrag == DRAG_LEFT) {
            mScrollListener.leftScrollStartTime(toMillis(mLeft));
        } else if (mDrag == DRAG_RIGHT) {
            mScrollListener.rightScrollEndTime(toMillis(mRight));
        } else if (mDrag == DRAG_CENTER) {
            mScrollListener.centerScrollStartTime(toMillis(mLeft), toMillis(mRight));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int count = mThumbs.size();
        for (int i = 0; i < count; i++) {
            // Cells of equal width, computed in float so the last cell ends exactly at the right
            // edge.
            mRect.set((float) width * i / count, 0, (float) width * (i + 1) / count, height);
            Bitmap thumb = mThumbs.get(i);
            if (thumb != null && !thumb.isRecycled()) {
                mSrc.set(0, 0, thumb.getWidth(), thumb.getHeight());
                canvas.drawBitmap(thumb, mSrc, mRect, null);
            } else {
                // Two alternating dark shades mark thumbnails not yet loaded.
                mPaint.setColor(i % 2 == 0 ? Color.parseColor("#2B2B3A") : Color.parseColor("#38383A"));
                canvas.drawRect(mRect, mPaint);
            }
        }
        float leftX = mLeft * width;
        float rightX = mRight * width;
        // Translucent black over the parts outside the window.
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, leftX, height, mPaint);
        canvas.drawRect(rightX, 0, width, height, mPaint);
        mPaint.setColor(Color.parseColor("#CC1042"));
        // Top and bottom borders are a quarter of the handle width.
        float border = mHandleWidth / 4;
        canvas.drawRect(leftX, 0, rightX, border, mPaint);
        canvas.drawRect(leftX, height - border, rightX, height, mPaint);
        // Each handle is capped at the window, so a narrow window does not draw handles past its
        // other end.
        canvas.drawRect(leftX, 0, Math.min(leftX + mHandleWidth, rightX), height, mPaint);
        canvas.drawRect(Math.max(rightX - mHandleWidth, leftX), 0, rightX, height, mPaint);
    }
}
