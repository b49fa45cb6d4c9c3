/*
 * Shows an integer progress as text like "45%" and acts as an ISmoothTarget, so a SmoothHandler
 * can animate it. The handler is created lazily by the first setSmoothPercent call and holds the
 * view through a weak reference. After that, every setProgress also reports the new fraction to
 * the handler. getPercent and setPercent convert between that fraction and integer progress, using
 * max (100 by default) as the divisor.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bramerix.cbn4android.view.ProgressView.ISmoothTarget;
import com.bramerix.cbn4android.view.ProgressView.SmoothHandler;

import java.lang.ref.WeakReference;

public class AnimTextView  extends AppCompatTextView implements ISmoothTarget {

    private int max = 100;
    private int progress;
    private SmoothHandler smoothHandler;

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The fraction goes to the handler only once it exists; before any smooth call, this just
     * stores the value and updates the text. For example, 45 with max 100 commits 0.45 and shows
     * "45%".
     */
    public void setProgress(int progress) {
        if (smoothHandler != null) {
            smoothHandler.commitPercent((float) progress / (float) getMax());
        }
        this.progress = progress;
        setText(progress + "%");
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public float getPercent() {
        // For example, progress 30 with max 100 gives 0.3.
        return (float) getProgress() / (float) getMax();
    }

    @Override
    public void setPercent(float percent) {
        // Rounds up, except that a fraction equal to progress / max keeps that progress. For
        // example, percent 0.301 with max 100 gives 31, and 0.3 gives 30.
        int rounded = Math.round(percent * (float) getMax());
        setProgress((float) rounded / (float) getMax() == percent
                ? rounded : (int) Math.ceil(percent * (float) getMax()));
    }

    /**
     * 平滑的变为百分比
     */
    @Override
    public void setSmoothPercent(float percent) {
        // The animation is left entirely to the lazily created handler. The overload below also
        // passes a duration.
        getSmoothHandler().loopSmooth(percent);
    }

    @Override
    public void setSmoothPercent(float percent, long duration) {
        getSmoothHandler().loopSmooth(percent, duration);
    }

    /**
     * The weak reference lets the view be collected while the handler still exists.
     */
    private SmoothHandler getSmoothHandler() {
        if (smoothHandler == null) {
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        }
        return smoothHandler;
    }

}
