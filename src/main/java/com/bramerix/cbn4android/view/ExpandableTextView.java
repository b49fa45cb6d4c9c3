/*
 * Stacks a text and a tappable toggle line vertically. The text starts limited to three lines, and
 * the toggle stays hidden until the laid-out text is found to run longer. setText resets to the
 * folded state and checks the line count after layout. onClick flips mExpanded, the line limit and
 * the toggle label together.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text cut to a few lines with an "expand" button under it when it is longer; the button shows
 * the whole text and then folds it again.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private final TextView mText;
    private final TextView mToggle;
    /**
     * True while the whole text shows; setText puts it back to false.
     */
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#9296A8"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setMaxLines(COLLAPSED_LINES);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mToggle = new TextView(context);
        mToggle.setTextColor(Color.parseColor("#4A90E2"));
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mToggle.setText("展开");
        // Hidden until setText finds more than three lines.
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(this);
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mExpanded = false;
        mText.setMaxLines(COLLAPSED_LINES);
        mText.setText(text);
        mToggle.setText("展开");
        // The line count is known only once the text is laid out, so the check waits for a posted
        // run; an empty or three-line text leaves the toggle hidden.
        mText.post(new Runnable() {
            @Override
            public void run() {
                mToggle.setVisibility(mText.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        // Integer.MAX_VALUE lifts the line limit.
        mText.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mToggle.setText(mExpanded ? "收起" : "展开");
    }
}
