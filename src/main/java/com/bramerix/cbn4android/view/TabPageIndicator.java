/*
 * Builds one TextView tab per page of the attached ViewPager inside a horizontal LinearLayout, and
 * draws the dividers and a sliding underline itself in onDraw. setViewPager registers this view as
 * the pager's page-change listener and builds the tabs. onPageScrolled passes the position and
 * fraction so the underline moves between tabs and the strip scrolls to keep the current tab
 * centred. onPageSelected recolours the titles, and onPageScrollStateChanged pins the underline
 * when scrolling stops. Tabs are rebuilt only by setViewPager, so a changed adapter shows up only
 * after calling it again.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: a tab per page with the adapter's title, the selected one in its
 * own colour with a line under it, dividers between tabs. Clicking a tab shows its page and tells
 * the TabClickLister. IndicatorMode chooses the tab widths and the line's width.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The mode chooses both the tab LayoutParams in tabLayoutParams and how lineBounds measures
     * the underline.
     */
    public enum IndicatorMode {
        /**
         * Tabs share the strip's width equally; the line is as wide as the title.
         */
        MODE_WEIGHT_NOEXPAND_SAME,
        /**
         * Tabs are as wide as their titles and scroll; the line spans the whole tab.
         */
        MODE_NOWEIGHT_EXPAND_SAME
    }

    /**
     * Called with the tab position after a tab click has already asked the pager for that page.
     */
    public interface TabClickLister {
        void tabClickListerPosition(int position);
    }

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTabPadding;
    private final int mDividerPadding;

    private ViewPager mViewPager;
    private IndicatorMode mIndicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
    private TabClickLister mTabClickLister;
    private int mCurrentPosition;
    /**
     * Fraction from 0 to 1 of the way from mCurrentPosition to the next page during a swipe;
     * onDraw uses it to interpolate the underline.
     */
    private float mCurrentPositionOffset;
    /**
     * The page the pager reports as selected; it decides the title colours and is where the
     * underline settles when scrolling stops.
     */
    private int mSelectedPosition;
    private int mIndicatorHeight;
    private int mTextColor = Color.parseColor("#9296A8");
    private int mTextColorSelected = Color.parseColor("#CC1042");
    private int mTextSize;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width, which the weighted mode needs
        // in order to share that width equally.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns drawing back on for the dividers and the
        // underline.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(2);
        mTabPadding = dp(12);
        mDividerPadding = dp(12);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(mTextColorSelected);
        // Dividers stay invisible until setDividerColor gives them a colour.
        mDividerPaint.setColor(Color.TRANSPARENT);
        mDividerPaint.setStrokeWidth(dp(1));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Unregisters from the previous pager first, so a reused indicator does not receive events
     * from two pagers.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mSelectedPosition = viewPager.getCurrentItem();
        mCurrentPosition = mSelectedPosition;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Rebuilds every tab from scratch; a null adapter gives zero tabs, and onDraw then returns
        // early.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of the index, so each click listener keeps its own page number.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                    if (mTabClickLister != null) {
                        mTabClickLister.tabClickListerPosition(position);
                    }
                }
            });
            mTabsContainer.addView(tab, tabLayoutParams());
        }
        updateTabStyles();
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // In weighted mode, zero width with weight 1 splits the row equally; otherwise each tab
        // wraps its title plus padding, and the row may grow wider than the strip and scroll.
        return mIndicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // The size is in pixels, matching how both the constructor and setTextSize store it.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mTextColorSelected : mTextColor);
        }
        invalidate();
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        mIndicatorMode = indicatorMode;
        // Gives existing tabs fresh LayoutParams so the mode switch takes effect without
        // rebuilding them.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
        invalidate();
    }

    public IndicatorMode getIndicatorMode() {
        return mIndicatorMode;
    }

    public void setTabClickLister(TabClickLister tabClickLister) {
        mTabClickLister = tabClickLister;
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        mIndicatorHeight = heightPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setTextColorSelected(int color) {
        mTextColorSelected = color;
        updateTabStyles();
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored for onDraw, which moves the underline from this tab toward the next one by this
        // fraction.
        mCurrentPosition = position;
        mCurrentPositionOffset = positionOffset;
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // The scroll target centres the point reached between tabs; for example, a 100 px tab
            // at left 200 in a 360 px strip, halfway across, gives 200 + 50 - 130 = 120.
            int offset = (int) (positionOffset * tab.getWidth());
            smoothScrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedPosition = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the swipe settles, the underline is pinned to the selected tab with no offset, even
        // if the last scrolled position was a different page.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPosition = mSelectedPosition;
            mCurrentPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0) return;
        int height = getHeight();
        // Draws a divider at the right edge of every tab except the last, inset by mDividerPadding
        // at top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
        }
        // The position is clamped to the last tab, so a position past a shrunk tab list still
        // finds a tab.
        float[] current = lineBounds(Math.min(mCurrentPosition, count - 1));
        // Moves both edges toward the next tab's bounds; for example, edges 0 to 100 moving to 100
        // to 180 at offset 0.5 give 50 to 140.
        if (mCurrentPositionOffset > 0 && mCurrentPosition < count - 1) {
            float[] next = lineBounds(mCurrentPosition + 1);
            current[0] += (next[0] - current[0]) * mCurrentPositionOffset;
            current[1] += (next[1] - current[1]) * mCurrentPositionOffset;
        }
        // The underline sits on the bottom edge and is mIndicatorHeight pixels tall.
        canvas.drawRect(current[0], height - mIndicatorHeight, current[1], height, mIndicatorPaint);
    }

    /**
     * Left and right of the line under a tab: the whole tab, or only its title.
     */
    private float[] lineBounds(int position) {
        TextView tab = (TextView) mTabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mIndicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            // In weighted mode the line is the title's measured width, centred in the tab; for
            // example, a 120 px tab starting at 0 with 60 px of text gives 30 to 90.
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        return new float[]{left, right};
    }
}
