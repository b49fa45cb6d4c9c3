/*
 * Shows the recommendation screen as a row of tabs over a ViewPager, with one content page per
 * category. initData picks where the categories come from: the cached list when offline and a
 * cache exists, otherwise a network request whose result replaces the cache. Both paths put two
 * fixed categories in front through setCategories, build one BaseContentFragment per entry into
 * fragments, then attach BasePagerAdapter, bind the tab indicator and style it. The adapter reads
 * pages from fragments and titles from categoryList, so both lists are filled in step before it is
 * attached. A search icon opens SearchActivity.
 */
package com.bramerix.cbn4android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.DpPxUtil;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.SearchActivity;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.CategoryEntity;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class IndexRecomendFragment extends UMBaseFragment implements View.OnClickListener  {

    /**
     * These fields are created in initViews, so every other method assumes onViewCreated has
     * already run.
     */
    private TabPageIndicator recomendTablayout;
    private ViewPager recomendViewPager;

    private List<Fragment> fragments;
    private List<CategoryEntity> categoryList;
    private ImageView ivSearc;


    public static IndexRecomendFragment newInstance() {
        IndexRecomendFragment fragment = new IndexRecomendFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_index_recomend, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews has to run first, because it creates fragments and categoryList and looks up
        // the pager and indicator that initData fills.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    private void initData() {
        // The host must be a BaseActivity or this cast throws; the reference is final so the
        // network callback below can hand it to each BaseContentFragment.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (!Utils.isNetAvailable()){
            // Offline: build the tabs from the cached categories, otherwise fall through to the request
            List<CategoryEntity> tab = AppSharePreferences.getTab();
            // A null or empty cache counts as no cache, so control falls through and the request
            // below is still attempted.
            if (tab != null && tab.size() > 0){
                setCategories(tab);
                // Position decides the page type: index 0 uses type 1 with no id, index 1 uses
                // type 27, and every later index uses type 2 with that category's id. The cached
                // list holds only server categories, so the two fixed entries are added ahead of it.
                for (int i = 0; i < categoryList.size(); i++) {
                    if (i == 0) {
                        fragments.add(BaseContentFragment.newInstance(1, activity));
                    } else if (i == 1) {
                        fragments.add(BaseContentFragment.newInstance(27, "" + categoryList.get(i).getCategoryId(), activity));
                    } else {
                        fragments.add(BaseContentFragment.newInstance(2, "" + categoryList.get(i).getCategoryId(), activity));
                    }
                }
                // categoryList is passed by reference, so the adapter's titles are the same list
                // that the loop above sized fragments from.
                recomendViewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), categoryList));
                recomendTablayout.setViewPager(recomendViewPager);
                setTabPagerIndicator();
                return;
            }
        }
        // Reached when online, or when offline with nothing cached; the check type read from
        // preferences is sent as the request parameter.
        RetrofitManager.getInstance().createReq(HttpService.class).getIndexCategory(AppSharePreferences.getCheckType())
                .compose(TransformUtils.<BaseData<List<CategoryEntity>>>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<CategoryEntity>>() {
                    @Override
                    public void onSuccess(BaseData<List<CategoryEntity>> t) {
                        // Example: three server categories give five tabs; index 1 gets type 27
                        // with id "2" taken from the fixed second entry, and indexes 2 to 4 get
                        // type 2 with the three server ids.
                        setCategories(t.getData());
                        // Clearing before saving leaves only this response in the cache for the
                        // next offline start.
                        AppSharePreferences.clearTab();
                        AppSharePreferences.saveTab(GsonUtil.toJson(t.getData()));
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (i == 0) {
                                fragments.add(BaseContentFragment.newInstance(1, activity));
                            } else if (i == 1) {
                                fragments.add(BaseContentFragment.newInstance(27, "" + categoryList.get(i).getCategoryId(), activity));
                            } else {
                                fragments.add(BaseContentFragment.newInstance(2, "" + categoryList.get(i).getCategoryId(), activity));
                            }
                        }
                        recomendViewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), categoryList));
                        recomendTablayout.setViewPager(recomendViewPager);
                        setTabPagerIndicator();

                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * The tabs: the two fixed ones, ids 1 and 2, first, then the server's categories.
     */
    private void setCategories(List<CategoryEntity> serverCategories) {
        // Clearing first makes a second call replace the tabs instead of appending another pair of
        // fixed entries after the old ones.
        categoryList.clear();
        CategoryEntity category = new CategoryEntity();
        category.setCategoryId(1);
        category.setKeywords("");
        category.setName("关注");
        categoryList.add(category);
        CategoryEntity category1 = new CategoryEntity();
        category1.setCategoryId(2);
        category1.setKeywords("");
        category1.setName("推荐");
        categoryList.add(category1);
        // serverCategories must not be null, since ArrayList.addAll throws on a null collection.
        categoryList.addAll(serverCategories);
    }


    private void initViews(View view) {
        fragments = new ArrayList<>();
        categoryList = new ArrayList<>();
        ivSearc = (ImageView) view.findViewById(R.id.ivSearc);
        recomendViewPager = (ViewPager) view.findViewById(R.id.recomendViewPager);
        // Pages up to three positions away on either side of the current one stay alive, so nearby
        // tabs are not rebuilt on each swipe.
        recomendViewPager.setOffscreenPageLimit(3);//表示缓存的tab数量
        recomendTablayout = (TabPageIndicator) view.findViewById(R.id.recomendTablayout);
        ivSearc.setOnClickListener(this);
    }

    private void setTabPagerIndicator() {
        //设置indicator的模式
        recomendTablayout.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_SAME);
        //设置右侧线不可见
        recomendTablayout.setDividerColor(Color.parseColor("#00ffffff"));
        recomendTablayout.setIndicatorColor(Color.parseColor("#CC1042"));
        // Indicator height and text size are given in dp and converted to pixels for the current
        // screen by DpPxUtil.
        recomendTablayout.setIndicatorHeight(DpPxUtil.dip2px(getActivity(), 3));
        recomendTablayout.setTextColorSelected(Color.parseColor("#333333"));
        recomendTablayout.setTextColor(Color.parseColor("#999999"));
        recomendTablayout.setTextSize(DpPxUtil.dip2px(getActivity(), 18));
        // Opens on index 1, the fixed entry with id 2, instead of the first tab; this runs after
        // the adapter is set, so that index exists.
        recomendViewPager.setCurrentItem(1);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Inner, non-static class so getItem can read the enclosing fragment's fragments list; count
     * and titles come from titles, so getItem relies on fragments holding at least titles.size()
     * pages, which both build loops keep by adding one page per category.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearc:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    /**
     * Listens for UserDataDto events on RxBus, registered under this fragment as key; status 5
     * calls setRecomendTopGone, status 6 calls setRecomendTopVisible, and any other status is
     * ignored.
     */
    private void doSubscribeUser() {
        RxBus.getInstance().addSubscription(this,
                RxBus.getInstance().tObservable(UserDataDto.class)
                        .compose(TransformUtils.<UserDataDto>defaultSchedulers())
                        .subscribe(new Action1<UserDataDto>() {
                            @Override
                            public void call(UserDataDto userDataDto) {
                                switch (userDataDto.getStatus()) {
                                    case 5:
                                        setRecomendTopGone();
                                        break;
                                    case 6:
                                        setRecomendTopVisible();
                                        break;
                                }
                            }
                        }));
    }


    public void setRecomendTopGone() {
    }

    public void setRecomendTopVisible() {

    }

    /**
     * The page label and page number are supplied to UMBaseFragment through these two overrides.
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
