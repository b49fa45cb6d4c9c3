/*
 * Draws a six-cell numeric password field on top of an EditText whose own text, cursor and
 * background are hidden, so only the boxes, dots and cursor bar from onDraw are visible. A length
 * filter caps input at MAX_LENGTH. onTextChanged forwards each change, adds a completion call at
 * exactly six characters, and requests a redraw. A self-reposting runnable flips mCursorShown
 * every BLINK milliseconds; it is posted on attach and removed on detach, so blinking runs only
 * while the view is in a window.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Six-digit password box: one box per digit, a dot for each digit typed and a blinking cursor in
 * the next box. The listener hears every change and, once all six are in, the completed entry.
 */
public class SeparatedEditText extends AppCompatEditText {

    private static final int MAX_LENGTH = 6;
    /**
     * Blink half-period in milliseconds: the cursor is shown for 500 ms, then hidden for 500 ms.
     */
    private static final long BLINK = 500;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private TextChangedListener mTextChangedListener;
    private boolean mCursorShown;
    /**
     * Reposts itself after each toggle, so the single post from onAttachedToWindow keeps it
     * running until removeCallbacks in onDetachedFromWindow stops it.
     */
    private final Runnable mBlink = new Runnable() {
        @Override
        public void run() {
            mCursorShown = !mCursorShown;
            invalidate();
            postDelayed(this, BLINK);
        }
    };

    public interface TextChangedListener {
        void textChanged(CharSequence changeText);

        void textCompleted(CharSequence text);
    }

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any filters set from XML; the length filter rejects input past six characters,
        // so onDraw never has more digits than boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        // The transparent text and hidden cursor make the real EditText invisible, and onDraw
        // paints the visible state instead without calling super.
        setTextColor(Color.TRANSPARENT);
        setBackground(null);
        setLongClickable(false);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one density-independent pixel wide.
        mBoxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBoxPaint.setColor(Color.parseColor("#C1C6D7"));
        mDotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        mTextChangedListener = textChangedListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mTextChangedListener != null) {
            mTextChangedListener.textChanged(text);
            // Checks for exactly six characters, so deleting the sixth digit and typing it again
            // reports completion again.
            if (text.length() == MAX_LENGTH) {
                mTextChangedListener.textCompleted(text);
            }
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(mBlink, BLINK);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mBlink);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box is a sixth of the width; for example, a 300 px wide view gives 50 px boxes.
        float boxWidth = (float) getWidth() / MAX_LENGTH;
        float height = getHeight();
        // Insets the box by half the stroke width so the outline stays inside the box edges and is
        // not clipped at the view border.
        float inset = mBoxPaint.getStrokeWidth() / 2;
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < MAX_LENGTH; i++) {
            mBox.set(i * boxWidth + inset, inset, (i + 1) * boxWidth - inset, height - inset);
            canvas.drawRect(mBox, mBoxPaint);
            float centerX = (i + 0.5f) * boxWidth;
            // Each digit already typed shows as a dot whose radius is one eighth of the smaller
            // box side; for example, a 50 by 40 px box gives a 5 px radius.
            if (i < length) {
                canvas.drawCircle(centerX, height / 2, Math.min(boxWidth, height) / 8, mDotPaint);
            } else if (i == length && mCursorShown && isFocused()) {
                canvas.drawLine(centerX, height / 4, centerX, height * 3 / 4, mDotPaint);
            }
        }
    }
}
