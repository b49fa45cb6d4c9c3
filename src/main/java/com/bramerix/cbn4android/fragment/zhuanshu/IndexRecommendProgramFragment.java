/*
 * Shows a pager whose first tab "关注" holds a ColumnAttentionFragment, and each other tab holds a
 * ColumnOperationFragment for one user returned by the follow-list request. Tab i (i ≥ 1) maps to
 * mData.get(i - 1). That mapping drives page selection, item ids, and the current platform saved
 * to AppSharePreferences whenever a page is selected or the fragment becomes visible. The starting
 * tab comes from the TabRefreshBean argument or defaults to the first followed user. From onCreate
 * to onDestroy the fragment is registered on EventBus: a TabCheckBeanChild jumps to a user's tab
 * or waits for the next load, and a LabelRefreshBean reloads the list.
 */
package com.bramerix.cbn4android.fragment.zhuanshu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.column.ColumnAllLabelActivity;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.CurrentPlatformBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LabelRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabCheckBeanChild;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabRefreshBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabScrollBean;
import com.bramerix.cbn4android.bean.TabContentBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.tab.TabFirstBean;
import com.bramerix.cbn4android.fragment.column.ColumnAttentionFragment;
import com.bramerix.cbn4android.fragment.column.ColumnOperationFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.StatisticsSharePreferences;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.TabPageIndicator;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexRecommendProgramFragment extends UMBaseFragment {
    private ViewPager recommendViewPager;
    private TabPageIndicator recommendTabLayout;
    private BasePagerAdapter basePagerAdapter;
    private List<Fragment> fragments;
    private List<String> stringList;
    private List<User> mData;
    /**
     * Static, so a pending check outlives this instance and is seen by every
     * IndexRecommendProgramFragment; set when check finds no matching tab and cleared by the next
     * successful load.
     */
    private static TabCheckBeanChild mCheckBeanChild;
    /**
     * Pager index to select: 0 is "关注", and the user at mData index i sits at i + 1.
     */
    private int currentPosition = 0;
    /**
     * Argument naming the user whose tab a load should select; null or an empty user id falls back
     * to the first followed user.
     */
    private TabRefreshBean tabRefreshBean;
    /**
     * Set when a load selects the default tab, so the onPageSelected that this selection causes
     * saves nothing; cleared by the first non-zero selection that sees it.
     */
    private boolean mNotSaveCurrentPlat = false;

    public static IndexRecommendProgramFragment newInstance(TabFirstBean bean, TabRefreshBean tabRefreshBean) {
        IndexRecommendProgramFragment fragment = new IndexRecommendProgramFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putSerializable("tabRefreshBean", tabRefreshBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(View rootView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read before initData because the load callback uses it to choose the starting tab.
            tabRefreshBean = (TabRefreshBean) arguments.getSerializable("tabRefreshBean");
        }
        initViews(rootView);
        initData();
    }

    private void initData() {
        // Loads the users this account follows; errors are ignored, so a failed reload changes
        // nothing.
        RetrofitManager.getInstance().createReq(HttpService.class).getUserFollowList()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<User>>() {
                    @Override
                    public void onSuccess(BaseData<List<User>> listBaseData) {
                        // All three lists are emptied when the answer comes, so a reload replaces
                        // the tabs instead of appending to them, and the pager keeps its tabs
                        // until then.
                        stringList.clear();
                        fragments.clear();
                        mData.clear();
                        // "关注" is always tab 0, so an empty follow list still leaves one tab.
                        stringList.add("关注");
                        fragments.add(new ColumnAttentionFragment());
                        if (listBaseData.getData().size() > 0) {
                            mData.addAll(listBaseData.getData());
                            // Each followed user adds a tab titled with the nickname and a
                            // ColumnOperationFragment for that user id, keeping the three lists
                            // aligned with an offset of one.
                            for (int i = 0; i < mData.size(); i++) {
                                stringList.add(mData.get(i).getNickname());
                                fragments.add(ColumnOperationFragment.newInstance(mData.get(i).getUserId(), true));
                            }
                        }
                        basePagerAdapter = new BasePagerAdapter(getChildFragmentManager(), stringList);
                        recommendViewPager.setAdapter(basePagerAdapter);
                        recommendTabLayout.setViewPager(recommendViewPager);

                        // Example: followed users u1, u2, u3 and a tabRefreshBean for u2 give
                        // currentPosition 2; when no user matches, currentPosition keeps its
                        // earlier value.
                        if (tabRefreshBean!=null&&!TextUtils.isEmpty(tabRefreshBean.getUserId())) {
                            for (int i = 0; i < mData.size(); i++) {
                                User user = mData.get(i);
                                if (user.getUserId().equals(tabRefreshBean.getUserId())) {
                                    currentPosition = i + 1;
                                    break;
                                }
                            }
                        }else {
                            // Without a target user the first followed user's tab is opened, and
                            // the flag keeps the onPageSelected that follows from saving it; with
                            // no followed users currentPosition is left unchanged.
                            mNotSaveCurrentPlat = true;
                            if (mData.size()>0)currentPosition = 1;
                        }
                        // Styles the indicator and selects currentPosition, which is why the
                        // position is settled first.
                        setTabPagerIndicator();

                        // A pending check is applied only when it names the first followed user.
                        // It is cleared either way, also when no user is followed.
                        if (mCheckBeanChild != null) {
                            if (mData.size() > 0 && mCheckBeanChild.getUserId().equals(mData.get(0).getUserId())) {
                                // Saved fields are the avatar, the nickname or "" when empty, and
                                // the org id only for user type 5 or above, otherwise 0;
                                // onPageSelected and setUserVisibleHint build the bean the same
                                // way.
                                CurrentPlatformBean currentPlat = new CurrentPlatformBean(6,
                                        mData.get(0).getUserIcon(), !TextUtils.isEmpty(mData.get(0).getNickname()) ? mData.get(0).getNickname() : "",
                                        mData.get(0).getUserType() >= 5 ? mData.get(0).getOrgId() : 0);
                                AppSharePreferences.saveCurrentPlat(currentPlat);
                            }
                            mCheckBeanChild = null;
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    private void initViews(View rootView) {
        fragments = new ArrayList<>();
        stringList = new ArrayList<>();
        mData = new ArrayList<>();
        // The more button and shadow are made visible here; IndexRecommendFragment uses the same
        // layout and leaves them untouched.
        ImageView more = rootView.findViewById(R.id.more);
        rootView.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(view -> {
            // AntiShake.check returning true drops the click.
            if (AntiShake.check(view.getId())) return;
            ColumnAllLabelActivity.actionStart(mContext);
        });
        recommendViewPager = (ViewPager) rootView.findViewById(R.id.recomendViewPager);
        // Five offscreen pages are kept alive on each side of the current one.
        recommendViewPager.setOffscreenPageLimit(5);
        recommendTabLayout = (TabPageIndicator) rootView.findViewById(R.id.recomendTablayout);
        recommendViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // Page 0 saves a fixed "关注" platform with no icon and org id 0.
                if (i == 0) {
                    CurrentPlatformBean currentPlat = new CurrentPlatformBean(6, "", "关注", 0);
                    AppSharePreferences.saveCurrentPlat(currentPlat);
                } else {
                    // Consumes the one-time flag from a default selection, which then saves
                    // neither the platform nor the tab statistic.
                    if (mNotSaveCurrentPlat){
                        mNotSaveCurrentPlat = false;
                        return;
                    }
                    // Tab i shows mData entry i - 1; besides the platform, that user id is
                    // recorded through StatisticsSharePreferences in a TabContentBean.
                    User user = mData.get(i - 1);
                    CurrentPlatformBean currentPlat = new CurrentPlatformBean(6,
                            user.getUserIcon(), !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : "",
                            user.getUserType() >= 5 ? user.getOrgId() : 0);
                    AppSharePreferences.saveCurrentPlat(currentPlat);

                    StatisticsSharePreferences.saveTabEntity(new TabContentBean(user.getUserId(), 1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    /**
     * 设置导航指示器
     */
    private void setTabPagerIndicator() {
        //设置指示器的各个参数
        recommendTabLayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        recommendTabLayout.setDividerColor(Color.parseColor("#12121D"));
        recommendTabLayout.setIndicatorColor(Color.parseColor("#cc1042"));
        recommendTabLayout.setIndicatorHeight(DpPxUtil.dip2px(mContext, 3));
        recommendTabLayout.setTextColorSelected(Color.parseColor("#EDEDED"));
        recommendTabLayout.setTextColor(Color.parseColor("#9296A8"));
        recommendTabLayout.setTextSize(DpPxUtil.dip2px(mContext, 14));
        //设置当前选中的页
        recommendViewPager.setCurrentItem(currentPosition);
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
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        else {
            // Before init the pager is null and nothing is saved. Afterwards the platform of the
            // tab already shown is saved again, because coming into view fires no page change; the
            // flag and the statistics call are not used here.
            if (recommendViewPager!=null){
                int currentItem = recommendViewPager.getCurrentItem();
                if (currentItem == 0) {
                    CurrentPlatformBean currentPlat = new CurrentPlatformBean(6, "", "关注", 0);
                    AppSharePreferences.saveCurrentPlat(currentPlat);
                }else{
                    User user = mData.get(currentItem-1);
                    CurrentPlatformBean currentPlat = new CurrentPlatformBean(6,
                            user.getUserIcon(), !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : "",
                            user.getUserType() >= 5 ? user.getOrgId() : 0);
                    AppSharePreferences.saveCurrentPlat(currentPlat);
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_index_recomend;
    }


    /**
     * Titles and count come from the list passed in, pages from the outer fragments list; the load
     * callback fills both together.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {
        List<String> titles;

        public BasePagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A page is kept by its user, not its position, so a reload that moves a user shows
            // that user's page; position 0 is "关注".
            return position == 0 ? 0 : mData.get(position - 1).getUserId().hashCode();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Delivered on the main thread because it changes the selected page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void check(TabCheckBeanChild checkBeanChild) {
        // Before initViews has created the lists there is nothing to search, so the list is loaded
        // instead and this event is not kept.
        if (mData==null){
            initData();
            return;
        }
        // Example: with users u1 and u2, a check for u2 selects tab 2 and leaves nothing pending;
        // a check for an unlisted u9 is stored and handled by the next load.
        mCheckBeanChild = null;
        for (int i = 0; i < mData.size(); i++) {
            User user = mData.get(i);
            if (user.getUserId().equals(checkBeanChild.getUserId())) {
                currentPosition = i + 1;
                recommendViewPager.setCurrentItem(currentPosition);
                return;
            }
        }

        mCheckBeanChild = checkBeanChild;
    }

    /**
     * Any LabelRefreshBean reloads the follow list and rebuilds the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void main(LabelRefreshBean bean) {
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps EventBus from unregistering an object that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy tie event delivery to the
        // fragment's lifetime; the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Same page name and number as IndexRecommendFragment.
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
