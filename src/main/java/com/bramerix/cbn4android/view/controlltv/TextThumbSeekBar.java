/*
 * Seek bar whose thumb is a rounded pill sized to fit a progress string that is drawn on top of
 * it. `setTxt` stores the string and invalidates the view. `onDraw` then measures the string and
 * rebuilds the thumb drawable only when its width has changed. It then draws the string centred on
 * the thumb's current position. Rebuilding the thumb also zeroes the view's padding and thumb
 * offset, which the position maths in `onDraw` reads.
 */
package com.bramerix.cbn4android.view.controlltv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.bramerix.cbn4android.R;

public class TextThumbSeekBar extends AppCompatSeekBar {
    private int mSeekBarMin = 0;
    private TextPaint mTextPaint;
    private int mThumbWidth;
    private float textWidth;
    /**
     * Shown until `setTxt` is called; its measured width sizes the thumb on the first draw.
     */
    private String progressText = "00:00/00:00";
    /**
     * -1 is never a measured text width, so the first `onDraw` always builds the thumb.
     */
    private float lastTextWidth = -1;
    /**
     * The thumb height is fixed; only the thumb width follows the text.
     */
    private int mThumbHeight =  getResources().getDimensionPixelSize(R.dimen.dp_23);
    private int mThumbLeftOrRightPadding =  getResources().getDimensionPixelSize(R.dimen.dp_9);
    private float minThumbWidth;
    private int radius = getResources().getDimensionPixelSize(R.dimen.dp_12);

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dimension is padding for one side, so doubling it gives the total added to the text
        // width: thumb width = text width + 2 × dp_9.
        mThumbLeftOrRightPadding *=2;
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_11));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // With CENTER alignment, the x passed to `drawText` is the text's horizontal centre, which
        // `onDraw` places at the thumb centre.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        minThumbWidth = mTextPaint.measureText(progressText);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The track and thumb are drawn first so the text lands on top of the thumb.
        super.onDraw(canvas);
        textWidth = mTextPaint.measureText(progressText);
        // Rebuilding only on a width change avoids a new drawable every frame. For example,
        // "00:00/00:00" changing to "01:23/45:00" may keep the same width, but an hour-length
        // string widens the thumb.
        if (textWidth != lastTextWidth) {
            mThumbWidth =0;
            mThumbWidth = (int) (textWidth + mThumbLeftOrRightPadding);
            set3(mThumbWidth, mThumbHeight);
            lastTextWidth = textWidth;
        }
        Rect targetRect = new Rect();
        // Only the bounds' height is used, to centre the text vertically.
        mTextPaint.getTextBounds(progressText, 0, progressText.length(), targetRect);

        int max = getMax();
        int min = 0;

        // Because `set3` zeroes the padding and thumb offset, these normally come out as 0 and
        // `realW` equals the view width.
        int thumbPos = getPaddingLeft() - getThumbOffset();
        int thumbRight = getPaddingRight() - getThumbOffset();
        int width = getWidth();
        int realW = width -thumbPos -thumbRight;
        float percent = (getProgress() - min) * 1.0f / (max - min);
        // The thumb centre travels from half a thumb in at the left to half a thumb in at the
        // right. For example, with width 400 and thumb 100: percent 0 gives 50, 0.5 gives 200, and
        // 1 gives 350.
        float thumbX = percent*realW +thumbPos + mThumbWidth * (0.5f -percent);
       // The baseline sits half the text height below the vertical middle, roughly centring the
       // glyphs.
       float b = getHeight()/2.0f+targetRect.height()/2.0f ;
        canvas.drawText(progressText, thumbX , b, mTextPaint);

    }
    /**
     * The first argument becomes the intrinsic width and the second the intrinsic height. Both
     * feed a solid-colour rounded rectangle with the same radius on all corners.
     */
    private void set3(int hMP, int wMP) {
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};  // 左上、右上、右下、左下
        RectF inset = new RectF(100, 100, 100, 100);
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setColor(0xFF1882D7);
        sd.setIntrinsicHeight(wMP);
        sd.setIntrinsicWidth(hMP);
        // Zero padding lets the track span the full view width, which the thumb-position formula
        // in `onDraw` relies on.
        setPadding(0,0,0,0);
        setThumb(sd);
        setThumbOffset(0);
    }


    public void setMix(int min) {
        this.mSeekBarMin = min;
    }


    /**
     * `invalidate` triggers `onDraw`, which remeasures the new text and resizes the thumb if its
     * width differs.
     */
    public void setTxt(String text) {
        this.progressText = text;
        invalidate();
    }

}
