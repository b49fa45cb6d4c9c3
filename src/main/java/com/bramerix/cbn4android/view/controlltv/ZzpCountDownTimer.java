/*
 * Text view that counts an ad's remaining seconds down once per second on a Handler. It notifies
 * an `AdPlayComlete` listener when the count reaches zero. `setAdTime` sets the starting count,
 * `adStart` begins or resumes ticking, `adPause` and `adEnd` stop it, and `getSurplusAdTime`
 * reports what remains. Pausing, ending, reaching zero and detaching from the window all remove
 * the pending tick.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ZzpCountDownTimer extends AppCompatTextView implements ZCountDown {
    /**
     * A no-argument Handler binds to the creating thread's Looper, so ticks run on that thread.
     */
    private Handler mhandle = new Handler();

    /**
     * Checked after each tick to decide whether to schedule the next one.
     */
    private boolean isPause = false;

    private int adShowTime = 0;

    public ZzpCountDownTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZzpCountDownTimer(Context context) {
        this(context, null);
    }

    public ZzpCountDownTimer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the value and then decrements it. For example, `setAdTime(3)` and
            // `adStart` show 3, then 2 a second later, then 1. That third tick reaches 0 and
            // completes after 2 seconds without ever displaying 0.
            setText((adShowTime) + "");
            --adShowTime;
            // The zero check runs only while a listener is set.
            if (adPlayComlete != null) {
                if (adShowTime == 0) {
                    adPlayComlete.adPlayComplete();
                    adEnd();
                    return;
                }
            }
            if (!isPause) {
                mhandle.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void setAdTime(int time) {
        // Only stores the count; it neither starts nor restarts ticking, and the next tick
        // displays it.
        this.adShowTime = time;
    }

    @Override
    public void adPause() {
        isPause = true;
        mhandle.removeCallbacks(timeRunable);
    }

    @Override
    public void adStart() {
        // Removing first keeps a repeated `adStart` from creating two chains that tick twice per
        // second.
        mhandle.removeCallbacks(timeRunable);
        isPause = false;
        // `post` runs the first tick at once, so the starting value appears immediately.
        mhandle.post(timeRunable);
    }

    @Override
    public void adEnd() {
        // The count is not reset, so a later `adStart` continues from the remaining value unless
        // `setAdTime` is called.
        isPause = false;
        mhandle.removeCallbacks(timeRunable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks on a view that is no longer in a window.
        mhandle.removeCallbacks(timeRunable);
        super.onDetachedFromWindow();
    }


    @Override
    public int getSurplusAdTime() {
        // After a tick, this is one less than the number currently shown.
        return adShowTime;
    }


    public void setAdPlayComlete(AdPlayComlete adPlayComlete) {
        this.adPlayComlete = adPlayComlete;
    }

    /**
     * Null until `setAdPlayComlete` is called.
     */
    private AdPlayComlete adPlayComlete;

    public interface AdPlayComlete {
        void adPlayComplete();
    }
}
