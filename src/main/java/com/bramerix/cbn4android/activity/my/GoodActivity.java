/*
 * Hosts a three-tab pager of list fragments, each built by BaseContentFragment.newInstance with
 * the same first argument 12, a string index from "0" to "2" and its tab title. initViews builds
 * the titles and fragments and hands them to the pager adapter. It then binds the tab indicator to
 * the pager and styles it, and makes the title bar's right image open MyOrderListActivity.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class GoodActivity extends UMBaseActivity {

    @BindView(R.id.gTablayout)
    TabPageIndicator gTablayout;
    @BindView(R.id.gViewPager)
    ViewPager gViewPager;
    private List<String> tabTitles;
    @BindView(R.id.titleView)
    TitleView titleView;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, GoodActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good);
        setSwipeBackEnable(false);
        initViews();
    }

    private void initViews() {
        tabTitles = new ArrayList<>();
        tabTitles.add("待兑换");
        tabTitles.add("已兑换");
        tabTitles.add("已过期");

        // Fragments and titles are matched by list position. When a tab is added or reordered, the
        // title list, the fragment order and the "0"/"1"/"2" arguments must be changed together.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(BaseContentFragment.newInstance(12, "0",tabTitles.get(0)));
        fragmentList.add(BaseContentFragment.newInstance(12, "1",tabTitles.get(1)));
        fragmentList.add(BaseContentFragment.newInstance(12, "2",tabTitles.get(2)));
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        gViewPager.setAdapter(adapter);

        // The adapter is set first, so the pager already has its pages when setViewPager binds the
        // indicator; the styling is applied after that.
        gTablayout.setViewPager(gViewPager);
        setTabPagerIndicator();

        titleView.setTopRightImageSize();
        titleView.setTopRightImageListener(v -> MyOrderListActivity.actionStart(mContext));
    }


    private void setTabPagerIndicator() {
        gTablayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        gTablayout.setDividerColor(Color.parseColor("#12121D"));
        gTablayout.setIndicatorColor(Color.parseColor("#CC1042"));
        gTablayout.setIndicatorHeight(8);
        gTablayout.setTextColorSelected(Color.parseColor("#CC1042"));
        gTablayout.setTextColor(Color.parseColor("#9296A8"));
        // The text size is converted from 18 dp to pixels for the device, while the indicator
        // height of 8 above is passed unconverted.
        gTablayout.setTextSize(DpPxUtil.dip2px(this, 18));
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
