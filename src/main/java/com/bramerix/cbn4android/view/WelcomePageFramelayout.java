/*
 * A FrameLayout that builds the welcome pager in code. initUpViews creates one WelcomePageFragment
 * per layout id, passing its index, the total count and the id, then adds a ViewPager backed by a
 * fragment adapter from the host activity's fragment manager. The view's context must be a
 * WelcomeActivity, and page change callbacks are registered but do nothing.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.WelcomeActivity;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageFramelayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private Context context;

    public WelcomePageFramelayout(Context context) {
        this(context, null);
    }

    public WelcomePageFramelayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WelcomePageFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    /**
     * For the ids {a, b, c}, the pages get index 0, 1 and 2 with count 3, so only the page built
     * from c shows the go button. Each call appends to the same fragments list and adds a further
     * ViewPager.
     */
    public void initUpViews(int[] layoutId) {
        for (int i = 0; i < layoutId.length; i++) {
            WelcomePageFragment fragment = new WelcomePageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i); //Fragment的顺序
            bundle.putInt("count", layoutId.length);
            bundle.putInt("layoutId", layoutId[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The cast requires this view to be created with a WelcomeActivity context; any other
        // context throws ClassCastException here.
        WelcomeActivity activity = (WelcomeActivity) context;

        ViewPager viewPager = new ViewPager(context);
        viewPager.setId(R.id.id_page);
        viewPager.setBackgroundColor(getResources().getColor(R.color.color_12121D));
        viewPager.setAdapter(new FragmentViewPagerAdapter(activity.getSupportFragmentManager(), fragments));
        // This view listens for page changes, but its callbacks are empty, so swiping has no side
        // effects.
        viewPager.addOnPageChangeListener(this);
        addView(viewPager);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
