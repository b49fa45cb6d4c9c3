/*
 * Filters touches before SwipeRefreshLayout sees them. A DOWN records the start point. A MOVE that
 * has gone farther across than down, by more than the touch slop, marks the gesture horizontal.
 * From then until the next DOWN, UP or CANCEL, the layout declines to intercept, so the child
 * keeps the drag and no refresh starts.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that leaves sideways drags to its content (pagers, horizontal lists): a drag
 * that goes more across than down never starts a refresh.
 */
public class CBNSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The platform's scaled touch slop, in pixels.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontalDrag;

    public CBNSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CBNSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDrag) {
                    // Returns without calling super, so the parent's refresh logic sees nothing
                    // more of this gesture.
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Example: with a slop of 16, dx 30 and dy 10 mark the drag horizontal; dx 10
                // stays under the slop and the move goes on to super.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDrag = false;
                break;
        }
        // DOWN, UP, CANCEL and moves not yet judged horizontal still reach the parent's refresh
        // handling.
        return super.onInterceptTouchEvent(ev);
    }
}
