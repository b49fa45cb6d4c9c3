/*
 * Pages through a fixed list of views built ahead of time. Each page's key is the view itself: it
 * is added to the pager container when the page is created and removed when the page is destroyed.
 */
package com.bramerix.cbn4android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BigPicAdapter extends PagerAdapter {
    private Context context;
    private List<View> list;

    public BigPicAdapter(Context context, List<View> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position), 0);
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }
}
