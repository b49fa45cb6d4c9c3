/*
 * Watches its own height changes and turns a large drop or rise into one show or hide call on the
 * listener. mKeyboardShown makes sure each state is reported only once per change.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard comes up (-3) or goes down (-2), seen as this
 * layout losing or regaining a large part of its height.
 */
public class KeyboardLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private onKeyboaddsChangeListener mListener;
    private boolean mKeyboardShown;

    public interface onKeyboaddsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKeyboaddsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout, where the old height is zero, and width changes such as a
        // rotation, which are not keyboard moves.
        if (oldh == 0 || w != oldw) return;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // A change must exceed a quarter of the screen height. On a 1920-pixel screen, going from
        // 1800 to 1000 pixels (800 > 480) reports show, while a 100-pixel change is ignored.
        if (oldh - h > screenHeight / 4 && !mKeyboardShown) {
            mKeyboardShown = true;
            notifyState(KEYBOARD_STATE_SHOW);
        } else if (h - oldh > screenHeight / 4 && mKeyboardShown) {
            mKeyboardShown = false;
            notifyState(KEYBOARD_STATE_HIDE);
        }
    }

    private void notifyState(int state) {
        if (mListener != null) {
            mListener.onKeyBoardStateChange(state);
        }
    }
}
