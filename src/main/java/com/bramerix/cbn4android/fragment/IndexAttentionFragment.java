/*
 * Hosts three pages in a ViewPager under a TabPageIndicator. Each page is a BaseContentFragment
 * made by its factory with a different integer. onViewCreated builds the fragment list and the
 * matching title list, binds the pager through the inner BasePagerAdapter, links the indicator to
 * the pager and then styles it. A scan icon asks for camera use through the permissions
 * dispatcher. The fragment and title lists must keep the same length and order, since the adapter
 * counts by titles but fetches by fragments.
 */
package com.bramerix.cbn4android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:关注下
 */
public class IndexAttentionFragment extends UMBaseFragment {

    private TabPageIndicator attentionTablayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titleString;
    private ImageView ivScan;


    /**
     * Use this factory method to create a new instance of
     * this fragment
     *
     * @return A new instance of fragment IndexAttentionFragment.
     */
    public static IndexAttentionFragment newInstance() {
        IndexAttentionFragment fragment = new IndexAttentionFragment();
        Bundle args = new Bundle();
        // The arguments Bundle is empty; setting it means getArguments returns this Bundle rather
        // than null.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_index_attention, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps every page alive, since no page is ever more than
        // two positions from the current one.
        viewPager.setOffscreenPageLimit(3);
        attentionTablayout = (TabPageIndicator) view.findViewById(R.id.attentionTablayout);
        ivScan = (ImageView) view.findViewById(R.id.ivScan);
        fragments = new ArrayList<>();
        // Each page differs only by the integer passed to newInstance. The order here must match
        // titleString, so index 0 pairs with the first title, 1 with the second and 2 with the
        // third.
        fragments.add(BaseContentFragment.newInstance(20, baseActivity));
        fragments.add(BaseContentFragment.newInstance(1, baseActivity));
        fragments.add(BaseContentFragment.newInstance(21, baseActivity));
        titleString = new ArrayList<>();
        titleString.add("话题");
        titleString.add("用户");
        titleString.add("影片");
        viewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), titleString));
        attentionTablayout.setViewPager(viewPager);
        setTabPagerIndicator();
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMBaseFragmentPermissionsDispatcher.toUseCameraWithPermissionCheck(IndexAttentionFragment.this);
            }
        });
    }

    private void setTabPagerIndicator() {
        attentionTablayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        // An alpha of 00 in this #AARRGGBB value makes the divider invisible.
        attentionTablayout.setDividerColor(Color.parseColor("#00ffffff"));
        attentionTablayout.setIndicatorColor(Color.parseColor("#CC1042"));
        attentionTablayout.setIndicatorHeight(DpPxUtil.dip2px(getActivity(), 3f));
        attentionTablayout.setTextColorSelected(Color.parseColor("#333333"));
        attentionTablayout.setTextColor(Color.parseColor("#999999"));
        attentionTablayout.setTextSize(DpPxUtil.dip2px(getActivity(), 18f));
    }

    /**
     * Inner, non-static class: getItem reads the outer fragments list, while titles come from the
     * constructor, so both lists must hold the same positions.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {

        List<String> titles;

        public BasePagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in onViewCreated rather than creating a new one each time
            // the pager asks for a position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles, so a fragment without a title is never shown,
            // and a title without a fragment makes getItem fail.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected String getPageName() {
        return "关注";
    }

    @Override
    protected String getPageNumberName() {
        return "23";
    }
}
