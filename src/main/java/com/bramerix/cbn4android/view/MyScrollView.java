/*
 * Forwards each scroll change's new vertical offset to a single listener, if one is set, after
 * ScrollView's own handling.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each vertical scroll position.
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only t, the new top offset in pixels, is passed on; the horizontal and old values are
        // dropped.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
    }
}
