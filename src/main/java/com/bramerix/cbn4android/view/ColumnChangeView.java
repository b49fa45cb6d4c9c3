package com.bramerix.cbn4android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of the live player that switches between full size and a small window in the top right
 * corner, animated. getNowStateScale gives the size it is going to: 1 for full size.
 */
public class ColumnChangeView extends FrameLayout {

    private static final float MIN_SCALE = 0.4f;
    private static final long DURATION = 300;

    private float mStateScale = 1f;

    public ColumnChangeView(Context context) {
        this(context, null);
    }

    public ColumnChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getNowStateScale() {
        return mStateScale;
    }

    public void goMin() {
        scaleTo(MIN_SCALE);
    }

    public void goMax() {
        scaleTo(1f);
    }

    private void scaleTo(float scale) {
        mStateScale = scale;
        setPivotX(getWidth());
        setPivotY(0);
        animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }
}
