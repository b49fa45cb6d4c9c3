/*
 * Clips the ImageView's normal drawing to a centered circle, with CENTER_CROP so the image fills
 * the bounds behind the clip.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Round avatar: the image clipped to the largest circle in the view.
 */
public class SDCircleImageView extends AppCompatImageView {

    private final Path mClip = new Path();

    public SDCircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public SDCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // Rebuilt on each draw so a size change is picked up; the radius is half the shorter side.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from reaching drawing done after this method.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
