/*
 * Keeps a row of text tabs and a ViewPager in step. setupWithViewPager registers a page listener,
 * then rebuilds one tab per adapter page and selects the pager's current page. Both a tab click
 * and a page change go through selectTab, which recolours the titles, tells the listeners, moves
 * the pager if needed, scrolls the tab to the middle and redraws. onMeasure chooses between
 * equal-weight tabs and wrap-content scrolling tabs on each pass, and onDraw paints the selected
 * tab's underline along the bottom edge.
 */
package com.bramerix.cbn4android.view.xtablayout;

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

import java.util.ArrayList;
import java.util.List;

/**
 * A tab strip tied to a ViewPager: one tab per page titled with the adapter's page title, equal
 * widths when they fit and scrolling when they don't, a line under the selected tab. A tab click
 * shows its page; a page change selects its tab; the listeners hear each change.
 */
public class XTabLayout extends HorizontalScrollView {

    private static final int COLOR_NORMAL = Color.parseColor("#9296A8");
    private static final int COLOR_SELECTED = Color.parseColor("#CC1042");

    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    /**
     * A tab's index in this list equals its page position, because tabs are added in order from 0;
     * onPageSelected relies on this.
     */
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Null before the first selection and after each rebuild.
     */
    private Tab mSelectedTab;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to this view's width, so weight-1 tabs can share the
        // whole width when they fit.
        setFillViewport(true);
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
        // 2 dp converted to pixels, e.g. 6 px at density 3.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * One tab: its title and its page.
     */
    public static final class Tab {
        private final CharSequence mText;
        private final int mPosition;
        private final TextView mView;

        Tab(CharSequence text, int position, TextView view) {
            mText = text;
            mPosition = position;
            mView = view;
        }

        public CharSequence getText() {
            return mText;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener that is added twice is kept once, so it hears each change once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Builds the tabs from the pager's adapter and keeps tabs and pages in step.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The size check ignores pages that have no tab. The identity check stops the
                // pager move that selectTab itself makes from re-entering and firing
                // onTabReselected, because mSelectedTab is already set by then.
                if (position < mTabs.size() && mTabs.get(position) != mSelectedTab) {
                    selectTab(mTabs.get(position));
                }
            }
        });
        mTabs.clear();
        mTabStrip.removeAllViews();
        // Cleared so that the first selectTab below treats the tab as new and fires onTabSelected
        // rather than onTabReselected.
        mSelectedTab = null;
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets no tabs and no selection.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getPageTitle(i), i);
        }
        if (count > 0) {
            // The min keeps the index inside the tab list: with 3 pages and a current item of 5,
            // tab 2 is selected.
            selectTab(mTabs.get(Math.min(viewPager.getCurrentItem(), count - 1)));
        }
    }

    private void addTab(CharSequence title, int position) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(COLOR_NORMAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        final Tab tab = new Tab(title, position, view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        mTabs.add(tab);
        // Width 0 with weight 1 is the equal-width layout; onMeasure rewrites both values on every
        // pass.
        mTabStrip.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Selecting the current tab only sends onTabReselected. Each loop walks a copy of the listener
     * list, so a callback can add a listener without breaking the iteration. onTabUnselected for
     * the old tab fires before onTabSelected for the new one.
     */
    private void selectTab(Tab tab) {
        Tab previous = mSelectedTab;
        if (previous == tab) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        if (previous != null) {
            previous.mView.setTextColor(COLOR_NORMAL);
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabUnselected(previous);
            }
        }
        tab.mView.setTextColor(COLOR_SELECTED);
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onTabSelected(tab);
        }
        // Skips setCurrentItem when the pager already shows the page, as it does when the change
        // came from onPageSelected.
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        // Centres the tab in the view: a tab at left 600 that is 100 px wide, in a 400 px view,
        // gives a scroll x of 600 - 150 = 450.
        smoothScrollTo(tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Equal widths while every title fits; otherwise each tab as wide as its title, scrolling.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The sum of each title's natural width, padding included, measured with no limit.
        int needed = 0;
        for (Tab tab : mTabs) {
            tab.mView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            needed += tab.mView.getMeasuredWidth();
        }
        // A width of 0 keeps the tabs equal. Example: titles of 150, 160 and 140 px need 450,
        // which exceeds a 400 px view, so the tabs wrap their content and scroll.
        boolean scrollable = width > 0 && needed > width;
        for (Tab tab : mTabs) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.mView.getLayoutParams();
            params.width = scrollable ? LayoutParams.WRAP_CONTENT : 0;
            params.weight = scrollable ? 0 : 1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectedTab != null) {
            View view = mSelectedTab.mView;
            // The underline is mIndicatorHeight pixels tall at the bottom and runs from the
            // selected tab's left edge to its right edge.
            canvas.drawRect(view.getLeft(), getHeight() - mIndicatorHeight, view.getRight(), getHeight(),
                    mIndicatorPaint);
        }
    }
}
