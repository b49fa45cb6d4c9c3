/*
 * Builds one centered TextView per distinct initial and turns touches on the column into letter
 * callbacks. setData rebuilds the children. onTouchEvent finds the child under the finger by its
 * top and bottom, and calls the listener only when that letter differs from mLastLetter, which a
 * lift or cancel clears.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * A-Z index at the side of a contact list: one letter per initial present, in the order given;
 * touching or sliding over a letter asks the list to jump to it.
 */
public class LetterView extends LinearLayout {

    private UpdateListView mUpdateListView;
    /**
     * Letter last reported in the current gesture; it is null between gestures, so touching the
     * same letter again reports it.
     */
    private String mLastLetter;

    public interface UpdateListView {
        void updateListView(String letter);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setUpdateListView(UpdateListView updateListView) {
        mUpdateListView = updateListView;
    }

    /**
     * The initials, repeats shown once.
     */
    public void setData(List<String> letters) {
        removeAllViews();
        // A LinkedHashSet keeps the first place of each letter and drops repeats.
        for (String letter : new LinkedHashSet<>(letters)) {
            TextView view = new TextView(getContext());
            view.setText(letter);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.parseColor("#9296A8"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Two dp in pixels, e.g. 6 on a density-3 screen, giving 6 above and below and 12 at
            // the sides.
            int padding = (int) (getResources().getDisplayMetrics().density * 2);
            view.setPadding(padding * 2, padding, padding * 2, padding);
            addView(view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastLetter = null;
            return true;
        }
        // Returning true for every event, down included, keeps the rest of the gesture coming
        // here; a finger in a gap or past the last letter matches no child and reports nothing.
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            if (event.getY() >= child.getTop() && event.getY() < child.getBottom()) {
                String letter = child.getText().toString();
                if (!letter.equals(mLastLetter)) {
                    mLastLetter = letter;
                    if (mUpdateListView != null) {
                        mUpdateListView.updateListView(letter);
                    }
                }
                break;
            }
        }
        return true;
    }
}
