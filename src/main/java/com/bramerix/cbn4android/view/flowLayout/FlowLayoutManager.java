/*
 * Places all adapter items in rows from left to right, starting a new row when the next item with
 * its margins would pass the right padding edge, and scrolls the whole block vertically.
 * onLayoutChildren measures and places every item in one pass, records the content height in
 * mTotalHeight and clamps mVerticalOffset to it. scrollVerticallyBy then only shifts the attached
 * children, keeping the offset between 0 and mTotalHeight minus the view height. Both fields are
 * shared by the two methods, so scrolling relies on the numbers from the last layout pass.
 */
package com.bramerix.cbn4android.view.flowLayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out like words in lines: left to right, a new line when the next one doesn't
 * fit, scrolling vertically when the lines are taller than the list.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * How far the content is scrolled up, in pixels; children are placed this much higher than
     * their content position.
     */
    private int mVerticalOffset;
    /**
     * Content height including top and bottom padding from the last layout; 0 after an empty or
     * pre-layout pass, which stops any scrolling.
     */
    private int mTotalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || state.isPreLayout()) {
            mTotalHeight = 0;
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child);
            int childHeight = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int spaceWidth = childWidth + params.leftMargin + params.rightMargin;
            int spaceHeight = childHeight + params.topMargin + params.bottomMargin;
            // The left > padding check keeps an item wider than the row on a row of its own.
            // Example: width 300, no padding, items 120 wide: the third starts at 240, 240 + 120 =
            // 360 > 300, so it wraps to left 0 one row lower.
            if (left + spaceWidth > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Content coordinates minus the offset, so a relayout keeps the current scroll
            // position.
            layoutDecoratedWithMargins(child, left, top - mVerticalOffset, left + spaceWidth,
                    top + spaceHeight - mVerticalOffset);
            left += spaceWidth;
            lineHeight = Math.max(lineHeight, spaceHeight);
        }
        mTotalHeight = top + lineHeight + getPaddingBottom();
        // The content may have shrunk. Example: offset 500, total 900, height 600 gives 300, so
        // the children move down by 200.
        int clampedOffset = Math.max(0, Math.min(mVerticalOffset, mTotalHeight - getHeight()));
        offsetChildrenVertical(mVerticalOffset - clampedOffset);
        mVerticalOffset = clampedOffset;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mTotalHeight - getHeight());
        // Limits the move to what is left. Example: offset 100, max 300: dy 500 moves 200, dy -400
        // moves -100. The consumed amount is returned so RecyclerView sees the edge.
        int travel = Math.max(-mVerticalOffset, Math.min(dy, maxOffset - mVerticalOffset));
        mVerticalOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
