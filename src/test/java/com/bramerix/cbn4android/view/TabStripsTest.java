/*
 * Exercises three tab strips against a ViewPager with three titled pages. The tab helper assumes
 * each strip's first child is a container holding one TextView per tab. TabPageIndicator and
 * XTabLayout are bound to the shared pager and checked both ways, from tab click to page and from
 * page change to tab state. SlidingTabLayout is instead given a list of beans and driven by
 * calling onPageSelected directly.
 */
package com.bramerix.cbn4android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.bean.tab.TabFirstBean;
import com.bramerix.cbn4android.view.tabLayout.OnTabSelectListener;
import com.bramerix.cbn4android.view.tabLayout.SlidingTabLayout;
import com.bramerix.cbn4android.view.xtablayout.XTabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabStripsTest {

    private Activity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        final List<String> titles = Arrays.asList("推荐", "扫码", "连线");
        // Each page is an empty View that also serves as its own page key, so isViewFromObject is
        // an identity check; getPageTitle supplies the texts the strips show.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The pager is set as the activity's content before any strip binds to it, so every test
        // starts on page 0.
        activity.setContentView(pager);
    }

    /**
     * Returns the TextView at the index in the strip's first child; a ClassCastException here
     * means the strip is not laid out as one container of text tabs.
     */
    private static TextView tab(ViewGroup strip, int index) {
        return (TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(index);
    }

    /** A tab click shows its page and tells the screen which tab; swiping colours the page's tab. */
    @Test
    public void tabPageIndicatorFollowsThePager() {
        TabPageIndicator indicator = new TabPageIndicator(activity);
        indicator.setViewPager(pager);
        // The two colours are distinct opaque ARGB values, so getCurrentTextColor tells the
        // selected tab from the others.
        indicator.setTextColor(0xFF111111);
        indicator.setTextColorSelected(0xFFCC1042);
        final List<Integer> clicked = new ArrayList<>();
        indicator.setTabClickLister(new TabPageIndicator.TabClickLister() {
            @Override
            public void tabClickListerPosition(int position) {
                clicked.add(position);
            }
        });

        assertEquals("扫码", tab(indicator, 1).getText().toString());
        // One click must both switch the pager and call the listener once with 2; the colour
        // asserts then show tab 0 back in the plain colour.
        tab(indicator, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList(2), clicked);
        assertEquals(0xFFCC1042, tab(indicator, 2).getCurrentTextColor());
        assertEquals(0xFF111111, tab(indicator, 0).getCurrentTextColor());

        // This page change comes from the pager, not from a click, and must still recolour tab 0,
        // so the indicator has to follow page changes itself.
        pager.setCurrentItem(0);
        assertEquals(0xFFCC1042, tab(indicator, 0).getCurrentTextColor());
    }

    /** Selecting another tab unselects the old one, in both directions between tabs and pages. */
    @Test
    public void xTabLayoutReportsSelectionChanges() {
        XTabLayout tabs = new XTabLayout(activity);
        final List<String> events = new ArrayList<>();
        tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                events.add("+" + tab.getText());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                events.add("-" + tab.getText());
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                events.add("=" + tab.getText());
            }
        });
        // setupWithViewPager may report the first tab's selection; clear() drops that, so the list
        // holds only the events the test triggers.
        tabs.setupWithViewPager(pager);
        events.clear();

        pager.setCurrentItem(1);
        assertEquals(Arrays.asList("-推荐", "+扫码"), events);
        // The first click on tab 2 gives an unselect of tab 1 and a select of tab 2; the second
        // click on the already selected tab gives only a reselect, and the pager stays on 2.
        tab(tabs, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tab(tabs, 2).performClick();
        assertEquals(Arrays.asList("-推荐", "+扫码", "-扫码", "+连线", "=连线"), events);
    }

    /**
     * The board strip sits after the user's own page: page 0 selects no tab, page n the tab n - 1,
     * and a tab click asks for the page of that tab.
     */
    @Test
    public void slidingTabLayoutMapsPagesToBoards() {
        SlidingTabLayout strip = new SlidingTabLayout(activity);
        Gson gson = new Gson();
        // Two boards give two tabs, so pages 1 and 2 map to tabs 0 and 1, while page 0 maps to
        // none.
        List<TabFirstBean> boards = Arrays.asList(gson.fromJson("{\"title\":\"电视\"}", TabFirstBean.class),
                gson.fromJson("{\"title\":\"盒子\"}", TabFirstBean.class));
        final List<String> events = new ArrayList<>();
        strip.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                events.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                events.add("page " + position);
            }

            @Override
            public void onTabEndSelect() {
                events.add("none");
            }
        });
        strip.setViewPager(boards);
        assertEquals("盒子", tab(strip, 1).getText().toString());

        // Trace: page 2 gives "select 1" (2 - 1), page 0 gives "none" through onTabEndSelect, and
        // a click on tab 0 gives "page 1" (0 + 1) through onTabReselect.
        strip.onPageSelected(2);
        strip.onPageSelected(0);
        tab(strip, 0).performClick();
        assertEquals(Arrays.asList("select 1", "none", "page 1"), events);
        // The strip holds one tab per board and none for page 0.
        assertTrue(((LinearLayout) strip.getChildAt(0)).getChildCount() == 2);
    }
}
