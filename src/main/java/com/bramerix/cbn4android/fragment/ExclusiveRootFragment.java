/*
 * Builds the home tab screen: a pager whose page 0 is always the exclusive page, followed by one
 * page per tab loaded from the server, with a separate exclusive icon placed beside the sliding
 * tab strip. getTabFirst refills mData, mTitlesViewPager and mFragments together, then swaps in a
 * new adapter and repositions the icon via setExclusive. Tab i in mData always sits at pager page
 * i + 1, and most handlers depend on that offset. EventBus events, registered from onCreate to
 * onDestroy, drive reloads, tab switching and dot colour refreshes, while selection changes record
 * the current platform in AppSharePreferences.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.CheckTabRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.DeviceOffLineBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LinkDeviceUserEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBeanChild;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.tab.TabFirstBean;
import com.bramerix.cbn4android.fragment.zhuanshu.IndexRecommendFragment;
import com.bramerix.cbn4android.fragment.zhuanshu.IndexRecommendProgramFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;
import com.bramerix.cbn4android.view.tabLayout.OnTabSelectListener;
import com.bramerix.cbn4android.view.tabLayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment容器
 */
public class ExclusiveRootFragment extends UMBaseFragment {
    private ImageView exclusive;//专属
    private ViewPager videoViewPager;
    private SlidingTabLayout videoTabLayout;
    /**
     * Parallel to mTitlesViewPager: both hold the exclusive entry first and then one entry per
     * mData item, so their sizes match.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitlesViewPager = new ArrayList<>();
    /**
     * Server tabs in display order; empty when the last load returned nothing, which leaves only
     * the exclusive page.
     */
    private List<TabFirstBean> mData = new ArrayList<>();
    private View mShadow;
    /**
     * Cleared after the first successful load, so the link dialog opens only on the first load
     * that returns no tabs.
     */
    private boolean mFirstOpenApp = true;
    /**
     * Set to false when no network was available at start, so netChange knows it must retry the
     * load.
     */
    private boolean netWork = true;
    //记录当前是不是专属
    private boolean isExclusive = false;
    //记录当前是不是订阅唤醒
    private boolean isAttention = false;

    /**
     * Taken from getActivity in onCreate; used only to open the link dialog when it is a
     * MainActivity.
     */
    private BaseActivity activity;

    public ExclusiveRootFragment() {
    }

    public static ExclusiveRootFragment newInstance() {
        ExclusiveRootFragment fragment = new ExclusiveRootFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_index_shi_xin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering a subscriber that is already registered makes EventBus throw, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // The data request only starts here; its success handler uses videoViewPager and
        // videoTabLayout, which initViews assigns right after.
        initData();
        initViews(view);
    }

    private void initViews(View view) {
        mShadow = view.findViewById(R.id.ivFisxShadow);
        exclusive = (ImageView) view.findViewById(R.id.index_exclusive);
        // Ignored while no tabs exist; otherwise highlights the icon, records the exclusive
        // platform and returns to page 0.
        exclusive.setOnClickListener(v -> {
            if (mData.size() == 0) {
                return;
            }
            exclusive.setImageResource(R.mipmap.icon_tab_exclusive_focus);
            AppSharePreferences.saveCurrentPlat(new CurrentPlatformBean(0, "", "专属", 0));
            videoViewPager.setCurrentItem(0);
        });

        // The true branch touches only the exclusive icon, so it can run before videoTabLayout is
        // looked up.
        setExclusive(true);
        videoTabLayout = (SlidingTabLayout) view.findViewById(R.id.videoTablayout);
        videoViewPager = (ViewPager) view.findViewById(R.id.videoViewPager);
        videoViewPager.addOnPageChangeListener(videoTabLayout);
        // Keeps up to five pages on each side alive, so nearby tab fragments are not destroyed
        // while swiping.
        videoViewPager.setOffscreenPageLimit(5);
        videoTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                exclusive.setImageResource(R.mipmap.icon_tab_exclusive);
                // pos indexes mData directly; tabs with check type 6, or with no data, leave the
                // saved platform unchanged.
                if (pos < mData.size()) {
                    TabFirstBean tabBean = mData.get(pos);
                    if (tabBean.getCheckType() != 6 && tabBean.getData() != null) {
                        AppSharePreferences.saveCurrentPlat(new CurrentPlatformBean(tabBean.getCheckType(), tabBean.getData().getLogo(),
                                tabBean.getData().getName(), tabBean.getData().getColumnId()));
                    }
                }
                isExclusive = false;
            }

            @Override
            public void onTabReselect(int pos) {
                videoViewPager.setCurrentItem(pos);
            }

            @Override
            public void onTabEndSelect() {
                // Focus icon only when tabs exist; isExclusive suppresses dot refreshes in
                // refreshCheckColor.
                if (mData.size() == 0) {
                    exclusive.setImageResource(R.mipmap.icon_tab_exclusive);
                } else {
                    exclusive.setImageResource(R.mipmap.icon_tab_exclusive_focus);
                }

                isExclusive = true;
            }
        });
        videoTabLayout.setScrollViewListener(new SlidingTabLayout.ScrollViewListener() {

            @Override
            public void onScrollChanged(SlidingTabLayout v, int l, int t, int oldl, int oldt) {

                // Hides the fade shadow once the strip is scrolled to its end, e.g. width 1000,
                // last child 1400 wide, scrollX 400 gives 1400 >= 1400, so the shadow is hidden.
                if (v.getScrollX() + v.getWidth() >= videoTabLayout.getChildAt(videoTabLayout.getChildCount() - 1).getMeasuredWidth()) {
                    mShadow.setVisibility(View.GONE);
                } else {
                    mShadow.setVisibility(View.VISIBLE);
                }
            }
        });
        videoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Landing on page 0 by swiping records the exclusive platform just as tapping the
                // icon does.
                if (position == 0) {
                    AppSharePreferences.saveCurrentPlat(new CurrentPlatformBean(0, "", "专属", 0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        // Without network the fields stay empty and netChange reloads once a connection returns.
        if (Utils.isNetAvailable()) {
            getTabFirst(null);
        } else {
            netWork = false;
        }
    }

    /**
     * 用户更新后绿点和热度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newDeviceUser(LinkDeviceUserEventBusBean even) {
        // Nothing to refresh until init has created the tab layout; falls back to position 1
        // when the pager does not exist yet.
        if (videoTabLayout == null) {
            return;
        }
        videoTabLayout.refreshColor(videoViewPager == null ? 0 + 1 : videoViewPager.getCurrentItem() + 1, true);
    }

    /**
     * 总—>版块
     */
    private void getTabFirst(TabRefreshBean bean) {
        // Requests tabs for the saved check type; onHttpError does nothing, so the previous tabs
        // and netWork stay as they were.
        RetrofitManager.getInstance().createReq(HttpService.class).getTabFirst(AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<List<TabFirstBean>>() {

            @Override
            public void onHttpError(Throwable e) {

            }

            @Override
            public void onSuccess(BaseData<List<TabFirstBean>> data) {
                netWork = true;
                // Ends as the position of the last tab with check type 6, or 0 if there is none;
                // used only when isAttention is set.
                int index = 0;
                // All three lists are rebuilt from scratch because the adapter below is replaced
                // and reads them by position.
                mFragments.clear();

                mTitlesViewPager.clear();
                mData.clear();
                if (data.getData().size() > 0) {
                    mData.addAll(data.getData());
                    mTitlesViewPager.add("专属");
                    for (int i = 0; i < mData.size(); i++) {
                        mTitlesViewPager.add(mData.get(i).getTitle());
                    }
                    mFragments.add(BaseContentFragment.newInstance(1, "专属"));//专属页面
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getCheckType() == 6) {
                            index = i;
                            // Only check-type-6 tabs receive the refresh event, which is null on
                            // the initial load.
                            mFragments.add(IndexRecommendProgramFragment.newInstance(mData.get(i), bean));
                        } else {
                            mFragments.add(IndexRecommendFragment.newInstance(mData.get(i)));
                        }
                    }


                    // A fresh adapter per load, together with hashCode item ids, makes the pager
                    // build the new fragments instead of reusing old ones.
                    videoViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                    videoTabLayout.setViewPager(mData);
                    // Must follow mData.addAll, since the layout is chosen by mData.size().
                    setExclusive(false);
                    AppSharePreferences.saveCurrentPlat(new CurrentPlatformBean(0, "", "专属", 0));
                    // With tabs [A, B(type 6), C] and isAttention set, index is 1, so the pager
                    // opens page 2, tab B.
                    videoViewPager.setCurrentItem(isAttention ? index + 1 : 0);
                } else {
                    // No tabs: the icon is centred and the pager holds only the exclusive page.
                    setExclusive(true);
                    AppSharePreferences.clearCurrentPlat();
                    mTitlesViewPager.add("专属");
                    mFragments.add(BaseContentFragment.newInstance(1, "专属"));//专属页面
                    videoViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
                    videoTabLayout.setViewPager(mData);
                    AppSharePreferences.saveCurrentPlat(new CurrentPlatformBean(0, "", "专属", 0));
                    videoViewPager.setCurrentItem(0);
                    if (mFirstOpenApp && activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.openLinkDialogPage();//第一次打开弹出弹框
                    }

                }
                // Passes the attention tab index, or -1 when no attention tab should be
                // highlighted.
                videoTabLayout.refreshColor(isAttention ? index : -1);
                mFirstOpenApp = false;
                // After a refresh event that is not attention-driven, reselects the tab named by
                // the event once the new pages exist.
                if (bean != null && !isAttention) {
                    check(new TabCheckBean(bean.getCheckType(), bean.getUserId()));
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOffLine(DeviceOffLineBean even) {
        int currentItem = videoViewPager.getCurrentItem();
        // Only reacts when the current page is a tab page (item >= 1) whose tab has the offline
        // device's check type.
        if (currentItem >= 1 && currentItem - 1 < mData.size() && even.getCheckType() == mData.get(currentItem - 1).getCheckType()) {
            videoTabLayout.refreshColor(videoViewPager.getCurrentItem() + 1, true);
        }
    }


    /**
     * true centres the exclusive icon alone; false places it at the start with the tab strip to
     * its right. One to three tabs use equal tab spacing and fixed margins (for example, one tab
     * gives the strip dp_30 and the icon dp_120), and four or more switch to unequal spacing with
     * no strip margin.
     */
    private void setExclusive(boolean is) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exclusive.getLayoutParams();
        if (is) {//专属tab居中
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            exclusive.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams tabLayoutParams = (RelativeLayout.LayoutParams) videoTabLayout.getLayoutParams();
            if (mData.size() == 1) {
                mShadow.setVisibility(View.GONE);
                tabLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_30);
                layoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.dp_120));
                if (!videoTabLayout.getTabSpaceEqual()) {
                    videoTabLayout.setTabSpaceEqual(true);
                }
            } else if (mData.size() == 2) {
                mShadow.setVisibility(View.GONE);
                tabLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_60);
                layoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.dp_60));
                if (!videoTabLayout.getTabSpaceEqual()) {
                    videoTabLayout.setTabSpaceEqual(true);
                }
            } else if (mData.size() == 3) {
                mShadow.setVisibility(View.GONE);
                tabLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_35);
                layoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.dp_25));
                if (!videoTabLayout.getTabSpaceEqual()) {
                    videoTabLayout.setTabSpaceEqual(true);
                }
            } else {
                if (videoTabLayout.getTabSpaceEqual()) {
                    videoTabLayout.setTabSpaceEqual(false);
                }
                tabLayoutParams.leftMargin = 0;
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_15);
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_10);
            }
            // The strip runs from the right edge of the icon to the end of the parent.
            tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            tabLayoutParams.addRule(RelativeLayout.RIGHT_OF, exclusive.getId());
            videoTabLayout.setLayoutParams(tabLayoutParams);
            // Swaps full centring for vertical centring so the left margins above take effect.
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            exclusive.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the screen stops any playing video.
        if (!isVisibleToUser) {//fragment不可见释放播放器
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    //绿点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCheckColor(CheckTabRefreshBean even) {
        // Skipped while the exclusive page is active; a dot colour is refreshed only for a
        // matching tab whose page is showing, but the strip is redrawn in every other case.
        if (isExclusive) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getCheckType() == even.getCheckType()) {
                if (videoViewPager.getCurrentItem() == i + 1) {
                    videoTabLayout.refreshColor(i);
                }
            }
        }
        videoTabLayout.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TabRefreshBean refreshBean) {
        // Stored before loading because onSuccess reads isAttention to choose the start page and
        // the highlight.
        isAttention = refreshBean.isAttention();
        getTabFirst(refreshBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void check(TabCheckBean even) {//关键字移动


        // Acts on the first tab with the event's check type: it refreshes the colour if that tab's
        // page is already showing, otherwise switches to it. It then either forwards the user id
        // to the child pages or reloads the tab's fragment.
        for (int i = 0; i < mData.size(); i++) {

            if (mData.get(i).getCheckType() == even.getCheckType()) {
                int item = videoViewPager.getCurrentItem();
                if (item == i + 1) {
                    videoTabLayout.refreshColor(i);
                } else {
                    videoViewPager.setCurrentItem(i + 1);
                }
                if (!TextUtils.isEmpty(even.getUserId())) {
                    EventBus.getDefault().post(new TabCheckBeanChild(even.getUserId()));
                } else {
                    // page 0 is the exclusive page, so tab i sits at page i + 1
                    IndexRecommendFragment fragment = (IndexRecommendFragment) mFragments.get(i + 1);
                    fragment.initData();

                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean even) {
        // Only types 1 and 2 trigger a reload, and only when the earlier load was skipped for lack
        // of network.
        if (even.getType() == 1 || even.getType() == 2) {
            if (!netWork) {
                initData();
            }
        }
    }

    /**
     * Serves the pages straight from mFragments and mTitlesViewPager, so those lists must not
     * change without a new adapter being set.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitlesViewPager.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds fragment tags from this id, so each new fragment gets
            // its own tag.
            return mFragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {

            // Makes every page count as removed on any data change, forcing all pages to be
            // rebuilt.
            return POSITION_NONE;
        }
    }

    @Override
    protected String getPageName() {
        // No page name is reported for this screen.
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
