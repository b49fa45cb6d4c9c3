/*
 * Draws the clear button as a grey oval in the right compound-drawable slot. updateClearButton
 * sets or removes it whenever the text or the focus changes, and keeps the other three slots as
 * they are. onTouchEvent treats a release inside the right padding area as a tap on the button,
 * but only while the button is shown.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit box with a clear button at its right end, shown while it has focus and text; a tap on the
 * button empties the box.
 */
public class CleanEditText extends AppCompatEditText {

    private final GradientDrawable mClearDrawable;

    public CleanEditText(Context context) {
        this(context, null);
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp in pixels, rounded down.
        int size = (int) (getResources().getDisplayMetrics().density * 16);
        mClearDrawable = new GradientDrawable();
        mClearDrawable.setShape(GradientDrawable.OVAL);
        mClearDrawable.setColor(Color.parseColor("#C1C6D7"));
        // Bounds are needed because setCompoundDrawables draws a drawable at the bounds it already
        // has.
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, including the one made by the clear tap.
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        // The null check covers any call made before the constructor assigns the drawable.
        boolean show = mClearDrawable != null && hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                show ? mClearDrawable : null, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked; DOWN still goes to super. Example: width 300 with total
        // right padding 40 means x from 260 counts as a tap on the button.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // The text watcher then sees empty text and removes the button.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
