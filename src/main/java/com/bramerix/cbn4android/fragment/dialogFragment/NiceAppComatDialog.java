/*
 * An AppCompatDialog that reports touches landing outside its window to an optional listener,
 * while still passing every event on to the default handling. onTouchEvent tests each event
 * against the decor view's bounds, widened on every side by the window touch slop, and calls the
 * listener when the touch falls outside.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 自定义AppCompatDialog 用来监控超出dialog边界点击事件
 *
 */

public class NiceAppComatDialog extends AppCompatDialog {

    public interface onOutsideTouchListener {
        /**
         * 超出dialog边界点击事件
         */
        void onOutsideTouched();
    }

    private onOutsideTouchListener listener;

    public NiceAppComatDialog(Context context) {
        super(context);
    }

    public NiceAppComatDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NiceAppComatDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default onTouchEvent still runs afterwards, so cancel-on-outside-touch keeps
        // working; the listener is called for every out-of-bounds event that arrives here, not
        // once per gesture.
        if (isOutOfBounds(getContext(), event) && listener != null) {
            listener.onOutsideTouched();
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param context 上下文对象
     * @param event   点击事件
     * @return true 为超出dialog边界， false为在dialog 内
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        // Event coordinates are relative to the window, so a touch left of it or above it has a
        // negative x or y.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // With a slop of 16 and a decor view 600 pixels wide, x = -10 or 610 still counts as
        // inside, while x = -17 or 617 counts as outside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * @param listener 超出dialog边界点击事件
     */
    public void setOutsideTouchListener(onOutsideTouchListener listener) {
        this.listener = listener;
    }
}
