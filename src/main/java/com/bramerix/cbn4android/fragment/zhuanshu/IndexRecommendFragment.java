/*
 * Builds a tabbed pager of content pages for one platform. initData reads the TabFirstBean from
 * the arguments and requests that platform's categories. On success it rebuilds stringList and
 * fragments side by side, so tab i always pairs category i with page i. After the categories, one
 * extra "轮播" or "联播" tab is appended when the deciding user's control data has live showing
 * enabled. init runs initViews before initData because the callback fills the lists and views that
 * initViews creates, and the video player is released when the fragment stops or is hidden.
 */
package com.bramerix.cbn4android.fragment.zhuanshu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.CategoryEntity;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabScrollBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.imbean.ControlProtiesBean;
import com.bramerix.cbn4android.bean.tab.TabFirstBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.OnLineUtils;
import com.bramerix.cbn4android.utils.playTv.ControlTvUtilsManager;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexRecommendFragment extends UMBaseFragment {
    private ViewPager recommendViewPager;
    private TabPageIndicator recommendTabLayout; //分类导航条
    private BasePagerAdapter basePagerAdapter;
    private List<Fragment> fragments;
    /**
     * Tab entries in server order plus at most one appended live entry; the adapter reads this
     * same list object for its titles and count.
     */
    private List<CategoryEntity> stringList;
    /**
     * Platform descriptor from the arguments; its check type selects the categories requested and
     * the online or bound user whose control data decides the live tab.
     */
    private TabFirstBean bean;
    /**
     * Stores the bean under the key "bean", the same key initData reads back.
     */
    public static IndexRecommendFragment newInstance(TabFirstBean bean) {
        IndexRecommendFragment fragment = new IndexRecommendFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean",bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        initViews(rootView);
        initData();
    }

    public void initData() {
        if (getArguments()!=null) bean = (TabFirstBean) getArguments().getSerializable("bean");
            BaseActivity mActivity = (BaseActivity) getActivity();
            // Requests the categories for this platform's check type and handles the answer in the
            // subscriber below.
            RetrofitManager.getInstance().createReq(HttpService.class).getIndexCategory(bean.getCheckType())
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<CategoryEntity>>() {
                        @Override
                        public void onSuccess(BaseData<List<CategoryEntity>> listBaseData) {
                            // Cleared before adding, so the tabs are the server's answer followed
                            // only by the optional live entry.
                            stringList.clear();
                            stringList.addAll(listBaseData.getData());

                            // With a user online on this platform, that user's control data
                            // decides the live tab; without one, the bound users saved in
                            // preferences are searched instead.
                            User onlineUser = OnLineUtils.platformOnlineUser(bean.getCheckType());
                            if (onlineUser == null) {
                                List<User> mData = AppSharePreferences.getBindUserList();
                                for (int i = 0; i < mData.size(); i++) {
                                    User user = mData.get(i);
                                    // Users bound to other platforms are skipped, so the loop
                                    // stops at the first user whose from value equals the check
                                    // type.
                                    if (user.getFrom() != bean.getCheckType()) continue;
                                    // only the first bound user of this platform is considered
                                    ControlProtiesBean bean = ControlTvUtilsManager.getCurrentControlDataBean(user.getHxName());
                                    // A live entry is added only when control data exists and
                                    // isShowLive is true; a null result adds nothing.
                                    if (bean != null && bean.isShowLive()) {
                                        CategoryEntity entity = new CategoryEntity();
                                        entity.setCategoryId(1);
                                        entity.setKeywords("");
                                        // The local ControlProtiesBean named bean hides the field,
                                        // so the check type is read through
                                        // IndexRecommendFragment.this; check type 1 gets "轮播", any
                                        // other value "联播".
                                        if (IndexRecommendFragment.this.bean.getCheckType() == 1)
                                            entity.setName("轮播");
                                        else entity.setName("联播");
                                        stringList.add(entity);
                                    }
                                    break;
                                }
                            } else {
                                // Same live-entry rule as the bound-user branch, applied to the
                                // online user.
                                ControlProtiesBean bean = ControlTvUtilsManager.getCurrentControlDataBean(onlineUser.getHxName());
                                if (bean!=null&&bean.isShowLive()) {
                                    CategoryEntity entity = new CategoryEntity();
                                    entity.setCategoryId(1);
                                    entity.setKeywords("");
                                    if (IndexRecommendFragment.this.bean.getCheckType() == 1)
                                        entity.setName("轮播");
                                    else entity.setName("联播");
                                    stringList.add(entity);
                                }
                            }

                            // Rebuilt from stringList in the same order, so both lists have equal
                            // size and getItem matches getCount. A tab named "轮播" or "联播" gets a
                            // newInstance(8, name) page; every other category gets a
                            // newInstance(9, ...) page carrying its id, name, check type and
                            // title. Example: categories A and B plus a live entry on check type 1
                            // give tabs A, B, 轮播 with pages of kind 9, 9, 8.
                            fragments.clear();
                            for (int i = 0; i < stringList.size(); i++) {
                                if ("轮播".equals(stringList.get(i).getName()))
                                    fragments.add(BaseContentFragment.newInstance(8, "轮播"));
                                else if ("联播".equals(stringList.get(i).getName()))
                                    fragments.add(BaseContentFragment.newInstance(8, "联播"));
                                else
                                fragments.add(BaseContentFragment.newInstance(9, "" + stringList.get(i).getCategoryId(), stringList.get(i).getName(), IndexRecommendFragment.this.bean.getCheckType(), IndexRecommendFragment.this.bean.getTitle()));
                            }
                            // The adapter is built only once both lists are complete; then the
                            // indicator is bound to the pager and styled.
                            basePagerAdapter = new BasePagerAdapter(getChildFragmentManager(), stringList);
                            recommendViewPager.setAdapter(basePagerAdapter);
                            recommendTabLayout.setViewPager(recommendViewPager);
                            setTabPagerIndicator();
                        }

                        // Errors are ignored, so no adapter is set and no tabs appear.
                        @Override
                        public void onHttpError(Throwable e) {

                        }
                    });
    }

    /**
     * Creates both lists before initData so the callback can clear and fill them; three offscreen
     * pages are kept on each side of the current one.
     */
    private void initViews(View rootView) {
        fragments = new ArrayList<>();
        stringList = new ArrayList<>();
        recommendViewPager = (ViewPager) rootView.findViewById(R.id.recomendViewPager);
        recommendViewPager.setOffscreenPageLimit(3);
        recommendTabLayout = (TabPageIndicator) rootView.findViewById(R.id.recomendTablayout);
    }

    /**
     * 设置导航指示器
     */
    private void setTabPagerIndicator() {
        //设置指示器的各个参数
        recommendTabLayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        // Colours are parsed from hex strings; indicator height and text size are given in dp and
        // converted to pixels with DpPxUtil for mContext.
        recommendTabLayout.setDividerColor(Color.parseColor("#12121D"));
        recommendTabLayout.setIndicatorColor(Color.parseColor("#cc1042"));
        recommendTabLayout.setIndicatorHeight(DpPxUtil.dip2px(mContext, 3));
        recommendTabLayout.setTextColorSelected(Color.parseColor("#EDEDED"));
        recommendTabLayout.setTextColor(Color.parseColor("#9296A8"));
        recommendTabLayout.setTextSize(DpPxUtil.dip2px(mContext, 14));
        //设置当前选中的页
        recommendViewPager.setCurrentItem(0);
        // Every tab click posts a new TabScrollBean whatever the position, so subscribers learn
        // only that some tab was clicked.
        recommendTabLayout.setTabClickLister(new TabPageIndicator.TabClickLister() {
            @Override
            public void tabClickListerPosition(int position) {
                EventBus.getDefault().post(new TabScrollBean());
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the NiceVideoPlayerManager player whenever this fragment stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding releases the player; becoming visible does nothing extra.
        if (!isVisibleToUser) NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Takes titles and count from the list passed in but pages from the outer fragments list, so
     * both lists must have the same size; with the default item ids a page is tied to its
     * position.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {
        List<CategoryEntity> titles;

        public BasePagerAdapter(FragmentManager fm, List<CategoryEntity> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).getName();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_index_recomend;
    }
    /**
     * Page name and number handed to UMBaseFragment; IndexRecommendProgramFragment returns the
     * same pair.
     */
    @Override
    protected String getPageName() {
        return "推荐";
    }

    @Override
    protected String getPageNumberName() {
        return "4";
    }
}
