/*
 * Builds a row of text tabs in a horizontally scrolling strip and keeps their colours and an
 * underline indicator in step with a pager. setViewPager copies the boards and
 * notifyDataSetChanged rebuilds one TextView per board. refreshColor stores the selected index in
 * mSelected, which both the text colours and the indicator drawn in onDraw read. The strip must be
 * added to the pager as its page change listener for onPageSelected to drive selection, centring
 * and the listener callbacks. A tab click only reports a page number, so the selection changes
 * only when the pager then reports that page. Scroll changes go on to an optional
 * ScrollViewListener.
 */
package com.bramerix.cbn4android.view.tabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.bean.tab.TabFirstBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The board tabs of the home screen. The pager has one page before the tabs (the user's own
 * page), so page p belongs to tab p - 1: selecting page 0 leaves no tab selected. The strip
 * follows the pager as its page listener; a tab click asks the screen to show the tab's page.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Text colours for unselected and selected tabs, applied by refreshColor.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#9296A8");
    private static final int COLOR_SELECTED = Color.parseColor("#EDEDED");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private final List<TabFirstBean> mData = new ArrayList<>();
    /**
     * Index of the selected tab, or -1 for none; notifyDataSetChanged keeps it only while it is
     * below the new tab count, and onDraw places the indicator under it.
     */
    private int mSelected = -1;
    private boolean mTabSpaceEqual;
    private OnTabSelectListener mListener;
    private ScrollViewListener mScrollViewListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the container stretch to the strip's width, which equal-width tabs
        // need when their titles together are narrower than the strip.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; turning that off lets the indicator be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(Color.parseColor("#CC1042"));
        mIndicatorHeight = dp(2);
        mTabPadding = dp(10);
    }

    /**
     * Converts dp to pixels and truncates: 2 dp at density 1.75 gives 3.5, stored as 3.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface ScrollViewListener {
        void onScrollChanged(SlidingTabLayout scrollView, int l, int t, int oldl, int oldt);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    /**
     * One tab per board, titled with its title.
     */
    public void setViewPager(List<TabFirstBean> data) {
        // Copies the list, so later changes to the caller's list do not reach the tabs until it is
        // set again.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mData.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Tab i belongs to page i + 1, so the first tab asks for page 1.
                        mListener.onTabReselect(position + 1);
                    }
                }
            });
            mTabsContainer.addView(tab, tabLayoutParams());
        }
        // A selection at or past the new tab count is dropped to -1, so no tab is marked and no
        // indicator is drawn for a tab that is gone.
        refreshColor(mSelected < mData.size() ? mSelected : -1);
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Width 0 with weight 1 shares the container's width equally among tabs; otherwise each
        // tab is as wide as its title plus padding.
        return mTabSpaceEqual
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public boolean getTabSpaceEqual() {
        return mTabSpaceEqual;
    }

    /**
     * Equal tabs filling the strip, or tabs as wide as their titles.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        // With equal tabs the container must match the strip, or the weighted tabs would have no
        // width to share.
        mTabsContainer.setLayoutParams(new LayoutParams(
                tabSpaceEqual ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    /**
     * Marks the tab at this index as the selected one; -1 marks none.
     */
    public void refreshColor(int position) {
        // Stored even when no tab has that index; getChildAt then returns null, so no text is
        // marked and no indicator is drawn.
        mSelected = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Redraws so onDraw moves the indicator to the new tab.
        invalidate();
    }

    /**
     * As refreshColor(int), rebuilding the tabs first when rebuild is true.
     */
    public void refreshColor(int position, boolean rebuild) {
        // Set before rebuilding because notifyDataSetChanged reads mSelected to restore the
        // colours.
        mSelected = position;
        if (rebuild) {
            notifyDataSetChanged();
        } else {
            refreshColor(position);
        }
    }

    /**
     * Left empty, so the indicator does not follow a drag; it jumps when onPageSelected runs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        if (page == 0) {
            refreshColor(-1);
            if (mListener != null) {
                mListener.onTabEndSelect();
            }
            return;
        }
        int position = page - 1;
        refreshColor(position);
        // Null when the pager has more pages than there are tabs; then nothing is marked and the
        // strip does not scroll.
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: in a 300 px strip, a 100 px tab at left 400 gives 400 - (300 - 100)
            // / 2 = 300, showing the tab from 100 to 200. The scroll view clamps targets outside
            // its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mSelected >= 0 ? mTabsContainer.getChildAt(mSelected) : null;
        if (tab != null) {
            // A quarter of the tab's width is cut from each side: a 120 px tab gets a bar over its
            // middle 60 px, on the strip's bottom edge.
            int inset = tab.getWidth() / 4;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - mIndicatorHeight,
                    tab.getRight() - inset, getHeight(), mIndicatorPaint);
        }
    }
}
