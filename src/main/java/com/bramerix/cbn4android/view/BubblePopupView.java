/*
 * Builds a new bubble on every call to showPopupListWindow. That method lets the listener veto the
 * menu, picks the point the arrow aims at, and decides whether the bubble sits above or below that
 * point. It then lays out the entries with dividers, stacks the arrow on the side facing the
 * point, measures the result and places it centred on the point. Each entry's click dismisses the
 * popup and then reports the entry's index together with the context view and position. ArrowView
 * draws the triangle in the same colour as the bar.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Long-press menu in a dark bubble: the entries side by side, an arrow pointing at the touch
 * point (or at the middle of the pressed view). Above the point when there is room, below it
 * when the point is within the reversal height of the top. A click on an entry reports it and
 * closes the bubble.
 */
public class BubblePopupView extends PopupWindow {

    /**
     * Shared by the bar's background and the arrow so that the two read as one shape.
     */
    private static final int BUBBLE_COLOR = 0xE6222222;

    private final Context mContext;
    private boolean mShowTouchLocation;
    /**
     * Starts at 0, so for points on screen the bubble opens above until a height is set.
     */
    private float mReversalHeight;

    public interface PopupListListener {
        /**
         * Whether the menu opens for this view and position.
         */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    public BubblePopupView(Context context) {
        super(context);
        mContext = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside-touchable and focusable, so a tap outside the bubble closes it.
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Whether the arrow points at the touch point rather than at the middle of the view.
     */
    public void setShowTouchLocation(boolean showTouchLocation) {
        mShowTouchLocation = showTouchLocation;
    }

    /**
     * Nearer than this (dp) to the top of the screen the bubble opens below the point.
     */
    public void setmReversalHeight(float reversalHeight) {
        mReversalHeight = reversalHeight;
    }

    /**
     * Converts dp to pixels for the current display; the cast truncates toward zero.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    public void showPopupListWindow(final View anchorView, final int contextPosition, float rawX, float rawY,
                                    List<String> items, final PopupListListener listener) {
        // A null listener always lets the menu open; the anchor view is passed both as the adapter
        // view and as the context view.
        if (listener != null && !listener.showPopupList(anchorView, anchorView, contextPosition)) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The aim point is the raw touch, or the top centre of the anchor on screen. Example:
        // anchor left edge at 100 and width 200 gives pointX 200.
        float pointX = mShowTouchLocation ? rawX : location[0] + anchorView.getWidth() / 2f;
        float pointY = mShowTouchLocation ? rawY : location[1];
        // Compared in pixels. Example: a reversal height of 80 dp at density 2 is 160 px, so a
        // point at y 120 flips the bubble below.
        final boolean below = pointY < dp(mReversalHeight);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BUBBLE_COLOR);
        background.setCornerRadius(dp(6));
        bar.setBackground(background);
        // A 1 px divider goes between entries but not after the last; an empty list still shows an
        // empty bar.
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(dp(14), dp(8), dp(14), dp(8));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so the listener sees the popup already
                    // closed.
                    dismiss();
                    if (listener != null) {
                        listener.onPopupListClick(anchorView, contextPosition, position);
                    }
                }
            });
            bar.addView(item);
            if (i < items.size() - 1) {
                View divider = new View(mContext);
                divider.setBackgroundColor(0x55FFFFFF);
                bar.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        View arrow = new ArrowView(mContext, below);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(dp(12), dp(6));
        // Below the point, the arrow goes above the bar and points up; otherwise it goes under the
        // bar and points down.
        if (below) {
            content.addView(arrow, arrowParams);
            content.addView(bar);
        } else {
            content.addView(bar);
            content.addView(arrow, arrowParams);
        }
        setContentView(content);
        // Measures with UNSPECIFIED so the natural size is known before placement.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the bubble on the point. Example: width 300 and pointX 200 give x 50. Above the
        // point with height 100 and pointY 500 gives y 400. Only the left and top are clamped to
        // 0.
        int x = (int) (pointX - content.getMeasuredWidth() / 2f);
        int y = below ? (int) pointY : (int) (pointY - content.getMeasuredHeight());
        showAtLocation(anchorView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    private static class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final boolean mUp;

        ArrowView(Context context, boolean up) {
            super(context);
            mUp = up;
            mPaint.setColor(BUBBLE_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt on every draw from the view's current size, with the apex at the
            // horizontal centre.
            mPath.reset();
            if (mUp) {
                mPath.moveTo(0, getHeight());
                mPath.lineTo(getWidth() / 2f, 0);
                mPath.lineTo(getWidth(), getHeight());
            } else {
                mPath.moveTo(0, 0);
                mPath.lineTo(getWidth() / 2f, getHeight());
                mPath.lineTo(getWidth(), 0);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
