/*
 * Supplies a fixed list of fragments to the base pager adapter. The list is stored by reference,
 * so later changes made through the caller's list are seen here. A null list becomes an empty one.
 */
package com.bramerix.cbn4android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class ColumnLiveAdapter extends OpenPagerAdapter<Fragment> {
    private List<Fragment> mDatas = new ArrayList<>();

    public ColumnLiveAdapter(FragmentManager fm, List<Fragment> datas) {
        super(fm);
        if (datas != null) {
            mDatas = datas;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    protected Fragment getItemData(int position) {
        // Returns null for a position past the end instead of throwing, unlike getItem.
        return mDatas.size() <= position ? null : mDatas.get(position);

    }

    @Override
    protected boolean dataEquals(Fragment data1, Fragment data2) {
        // If either fragment is null, the two never count as equal.
        return data1 != null && data2 != null && data1.equals(data2);
    }

    @Override
    public int getDataPosition(Fragment data) {
        // Returns -1 when the fragment is not in the list.
        return mDatas.indexOf(data);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }



}
