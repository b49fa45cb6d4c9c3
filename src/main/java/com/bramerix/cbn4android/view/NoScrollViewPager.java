/*
 * A ViewPager that takes over horizontal drags starting in a top band of the page when a nested
 * horizontal list is already at its first or last item, so the drag turns the page. The list and
 * its container are looked up lazily in the pager's subtree and then cached. While either view is
 * missing, or the container is not visible, touch handling is left to ViewPager.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bramerix.cbn4android.R;

public class NoScrollViewPager extends ViewPager {

    private RecyclerView mRecyclerView;
    private LinearLayout mLinearLayout;
    private float mX;
    private float mY;
    private int mLLHeight;

    /**
     * mLLHeight keeps its default of 0 here, so the band check below passes only touches at y of 0
     * or less.
     */
    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLLHeight = getResources().getDimensionPixelSize(R.dimen.dp_100);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A failed lookup is retried on the next event; once a view is found, it stays cached.
        if (mRecyclerView == null) {
            mRecyclerView = findViewById(R.id.lcf_check_group_list);
            if (mRecyclerView == null) {
                return super.onInterceptTouchEvent(ev);
            }
        }
        if (mLinearLayout == null) {
            mLinearLayout = findViewById(R.id.lcf_check_group);
            if (mLinearLayout == null) {
                return super.onInterceptTouchEvent(ev);
            }
        }
        if (mLinearLayout.getVisibility() != View.VISIBLE) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = ev.getX();
                mY = ev.getY();
            // DOWN falls through on purpose after saving the start x and y. On DOWN itself x
            // equals mX, so neither intercept rule below fires.
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        if (y > mLLHeight) {//触摸点不在recyclerView矩形内不拦截
            return super.onInterceptTouchEvent(ev);
        }
        if (Math.abs(x - mX) < Math.abs(y - mY)) {//上下滑动时不拦截
            return super.onInterceptTouchEvent(ev);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // x greater than mX is a rightward drag, e.g. mX 100 and x 140; with item 0 fully visible
        // the list cannot scroll back, so the pager claims the gesture.
        if (x > mX && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {//当recyclerView排在第1个或最后一个的位置时要拦截
            return true;
        }
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = mRecyclerView.getAdapter().getItemCount();
        // Leftward drag at the end: a last fully visible position of 9 with 10 items gives 10 >=
        // 10, so the pager intercepts.
        if (x < mX && (lastCompletelyVisibleItemPosition + 1) >= itemCount) {
            return true;
        }
        // Otherwise the drag is left for the list to scroll.
        return super.onInterceptTouchEvent(ev);
    }
}
