/*
 * Draws the entries around mSelected and turns touch moves into changes of mSelected plus a
 * leftover pixel offset, mMoveOffset. turn does the stepping and keeps the offset within half a
 * row either way. onDraw places each row at its slot plus that offset and scales size and alpha by
 * distance from the middle. Lifting the finger clears the offset and reports the middle entry.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one in the middle, larger and darker, its neighbours above and
 * below fading out. Dragging turns the wheel one entry per row height; on release the entry in
 * the middle is selected and reported. With loop on, the ends join.
 */
public class PickView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mData = new ArrayList<>();
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private int mSelected;
    /**
     * Pixels the wheel sits off its resting place, at most half a row either way after turn, and
     * zero at rest.
     */
    private float mMoveOffset;
    private float mLastDownY;
    private boolean mLoop;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickView(Context context) {
        this(context, null);
    }

    public PickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        // Keeps the old selection when it still fits, otherwise clamps to the last entry; an empty
        // list gives 0.
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        mMoveOffset = 0;
        invalidate();
    }

    /**
     * Selects the entry at this index without reporting it.
     */
    public void setSelected(int selected) {
        if (selected >= 0 && selected < mData.size()) {
            mSelected = selected;
            mMoveOffset = 0;
            invalidate();
        }
    }

    /**
     * Whether turning past either end goes on from the other end.
     */
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    private float rowHeight() {
        // A fifth of the view height; before layout, twice the largest text size.
        return getHeight() > 0 ? (float) getHeight() / VISIBLE_ROWS : mMaxTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for ten times the largest text size, e.g. 540 pixels for 54-pixel text, unless the
        // parent's spec fixes or caps it.
        int height = resolveSize((int) (mMaxTextSize * 2 * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move turns by the distance since the last event, not since the down.
                turn(event.getY() - mLastDownY);
                mLastDownY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back to the middle entry; the listener hears the selection on every lift
                // or cancel, changed or not.
                mMoveOffset = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        return true;
    }

    /**
     * Turns the wheel by dy pixels (down is positive: earlier entries come to the middle).
     */
    void turn(float dy) {
        float row = rowHeight();
        mMoveOffset += dy;
        // With row 100 and offset 0, dy 180 gives 180, then 80 after one step back, then -20 after
        // a second, so two earlier entries come up. Without loop, the first entry holds the offset
        // at half a row.
        while (mMoveOffset > row / 2) {
            if (!mLoop && mSelected == 0) {
                mMoveOffset = row / 2;
                break;
            }
            // Adding the size before the modulo wraps 0 to the last index; the list must not be
            // empty, since the modulo divides by its size.
            mSelected = (mSelected - 1 + mData.size()) % mData.size();
            mMoveOffset -= row;
        }
        while (mMoveOffset < -row / 2) {
            if (!mLoop && mSelected == mData.size() - 1) {
                mMoveOffset = -row / 2;
                break;
            }
            mSelected = (mSelected + 1) % mData.size();
            mMoveOffset += row;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) return;
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int half = VISIBLE_ROWS / 2;
        // Two rows each side of the middle plus one more, so an entry sliding in at the edge is
        // drawn.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = mSelected + i;
            if (mLoop) {
                // The double modulo maps negatives into range: with 5 entries, -1 becomes 4.
                index = ((index % mData.size()) + mData.size()) % mData.size();
            } else if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * row + mMoveOffset;
            // 0 in the middle and 1 three rows away or further; a row two slots off at rest gets
            // 2/3.
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * (half + 1)));
            mPaint.setTextSize(mMaxTextSize - (mMaxTextSize - mMinTextSize) * distance);
            // Alpha falls from 255 in the middle to 51 at distance 1.
            mPaint.setColor(Color.argb((int) (255 * (1 - distance * 0.8f)), 0x33, 0x33, 0x33));
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the glyphs on y rather than resting
            // them on it.
            canvas.drawText(mData.get(index), centerX, y - (metrics.ascent + metrics.descent) / 2, mPaint);
        }
    }
}
