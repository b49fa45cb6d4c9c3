/*
 * Serves a fixed list of fragments to a ViewPager, with optional page titles matched to the
 * fragments by index.
 */
package com.bramerix.cbn4android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, titled from a list of titles when one is given.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private final List<String> mTitles;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Without titles, every page title is null.
        this(fm, fragments, null);
    }

    public FragmentViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone; a shorter titles list only leaves the
        // later pages untitled.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, with 3 fragments and 2 titles, page 2 gets a null title instead of an
        // out-of-range error.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
