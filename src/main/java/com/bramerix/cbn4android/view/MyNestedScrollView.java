/*
 * NestedScrollView that passes its scroll offset changes, and whether a finger is down, to one
 * optional OnScrollChanged listener, leaving scrolling itself to the superclass.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyNestedScrollView extends NestedScrollView {

    private OnScrollChanged mOnScrollChanged;

    public MyNestedScrollView(Context context) {
        this(context,null);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Called after super, so l and t are the new offsets and oldl and oldt are the previous
        // ones.
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // onTouch(true) repeats on DOWN and on every MOVE, while UP and CANCEL send false once.
        // Each event still goes to super, so scrolling and flinging are unaffected.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mOnScrollChanged != null) {
                    mOnScrollChanged.onTouch(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mOnScrollChanged != null) {
                    mOnScrollChanged.onTouch(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
        void onTouch(boolean isTouch);
    }
}
