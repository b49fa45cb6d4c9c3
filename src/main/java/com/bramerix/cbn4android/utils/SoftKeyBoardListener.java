/*
 * Detects the soft keyboard from changes in the window's visible frame height, measured on each
 * global layout pass of the decor view. SoftKeyBoardListener compares each height with the last
 * accepted one and reports opening or closing with the difference. HeightProvider keeps the
 * tallest height it has seen and reports the keyboard height as the shortfall from that height.
 * Both ignore changes of 200 pixels or less.
 */
package com.bramerix.cbn4android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity opens or closes, and how tall it is, from the
 * visible height of the window.
 */
public class SoftKeyBoardListener {
    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout pass only records the baseline height, and nothing is reported
                // for it.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // A change of more than 200 pixels is the keyboard, smaller ones are bars.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // The baseline moves only on a reported change, so drifts under the threshold
                    // build up against the old value. For example, baseline 1800 and visible 1000
                    // give keyBoardShow(800) and a new baseline of 1000; going back to 1800 gives
                    // keyBoardHide(800).
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Only the observer's layout listener refers to the new instance, so the caller keeps no
        // handle to it.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Reports the keyboard height on each change, 0 when it is closed.
     */
    public static class HeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {
        private final Activity activity;
        private int maxVisibleHeight;
        /**
         * Every reported height is 0 or above 200, so the starting value of -1 makes the first
         * layout pass always report.
         */
        private int lastHeight = -1;
        private HeightListener heightListener;

        public HeightProvider(Activity activity) {
            this.activity = activity;
        }

        public HeightProvider init() {
            // Callbacks start only after init(), because the constructor does not register the
            // listener.
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            return this;
        }

        public HeightProvider setHeightListener(HeightListener heightListener) {
            this.heightListener = heightListener;
            return this;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // The tallest height seen stands for the keyboard-free window. With a maximum of 1800,
            // visible 1100 gives 700, while visible 1650 gives 150, which is under the threshold
            // and so reported as 0.
            maxVisibleHeight = Math.max(maxVisibleHeight, r.height());
            int keyboardHeight = maxVisibleHeight - r.height() > 200 ? maxVisibleHeight - r.height() : 0;
            // Only changes are passed on, so repeated layouts at the same keyboard height stay
            // silent.
            if (keyboardHeight != lastHeight) {
                lastHeight = keyboardHeight;
                if (heightListener != null) {
                    heightListener.onHeightChanged(keyboardHeight);
                }
            }
        }

        public interface HeightListener {
            void onHeightChanged(int height);
        }
    }
}
