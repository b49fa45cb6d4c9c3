/*
 * Serves as the shared base for paged content lists. A newInstance overload picks the subclass for
 * a type constant and packs type, name and ids into the arguments Bundle, and onCreate reads them
 * back through initIntent. init then wraps the adapter in a LoadMoreWrapper, attaches
 * pull-to-refresh and endless scrolling, and asks the subclass's getData for page cPage. Results
 * go to GetHttpResultSubscriber, which merges them into dataList, advances cPage and sets the load
 * state. cPage, isEnd, dataList and localList are shared by the refresh, scroll and response
 * paths, and onCreate must run before init because loading depends on type and uid.
 */
package com.bramerix.cbn4android.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ContentListAdapter;
import com.bramerix.cbn4android.adapter.LoadMoreWrapper;
import com.bramerix.cbn4android.bean.EvenBusBeans.RecyclerScrollBean;
import com.bramerix.cbn4android.bean.RefreshDetaDto;
import com.bramerix.cbn4android.bean.tab.TabFirstBean;
import com.bramerix.cbn4android.fragment.column.ShopOrderFragment;
import com.bramerix.cbn4android.fragment.h5.AcFragment;
import com.bramerix.cbn4android.fragment.my.CollectFragment;
import com.bramerix.cbn4android.fragment.my.MovieFragment;
import com.bramerix.cbn4android.fragment.my.MyAttentionFragment;
import com.bramerix.cbn4android.fragment.my.MyGoodFragment;
import com.bramerix.cbn4android.fragment.my.MyPublish1215Fragment;
import com.bramerix.cbn4android.fragment.search.SearchMovieFragment;
import com.bramerix.cbn4android.fragment.search.SearchVideoFragment;
import com.bramerix.cbn4android.fragment.zhuanshu.AttentionFragment;
import com.bramerix.cbn4android.fragment.zhuanshu.IndexColumeFragment;
import com.bramerix.cbn4android.fragment.zhuanshu.LunBoFragment;
import com.bramerix.cbn4android.fragment.zhuanshu.RecommendVPLFragment;
import com.bramerix.cbn4android.interfaces.RecyclerScrollListener;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.EndlessRecyclerOnScrollListener;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类名 BaseContentFragment
 * @描述-功能 专属:我选.专栏先关内容
 */
public abstract class BaseContentFragment<T> extends UMBaseFragment {
    /**
     * 判断是我选-》关注推荐
     */
    public static final int ATTENTION = 1;
    /**
     * 我的上传
     */
    public static final int MY_PUBLISH = 2;
    /**
     * 我的收藏
     */
    public static final int MY_COLLECT = 3;
    /**
     * 我的影单
     */
    public static final int MY_MOVIE = 4;
    /**
     * 搜索视频结果
     */
    public static final int SEARCH_VIDEO = 5;
    /**
     * 搜索影单结果
     */
    public static final int SEARCH_MOVIE = 6;
    /**
     * Built as AcFragment by both the two-argument and the uid factory, and initIntent copies the
     * uid argument into objectId for it.
     */
    public static final int ACTIVITY_LIST = 7;
    /**
     * 首页轮播
     */
    public static final int INDEX_LUNBO = 8;
    /**
     * 推荐视频列表
     */
    public static final int RECOMEND_VPL = 9;
    /**
     * 关注
     */
    public static final  int MY_ATTENTION = 10;
    /**
     * 首页 全部专栏列表
     */
    public static final int INDEX_COLUMN = 11;
    /**
     * 我的点赞
     */
    public static final int MY_GOOD = 12;
    /**
     * 专栏关注
     */
    public static final int COLUMN_ATTENTION =13;
    /**
     *  专栏商品订单列表
     */
    public static final int COLUMN_SHOP_ORDER = 14;

    protected int checkType = 0;
    /**
     * Stays true until the first successful response, and onHttpError uses it to pick which types
     * show the empty view.
     */
    private boolean isFristLoad = true;
    protected RecyclerView recycler_attention;
    protected CBNSwipeRefreshLayout swipeRefreshLayout;
    protected ContentListAdapter contentListAdapter;
    protected LoadMoreWrapper loadMoreWrapper;
    /**
     * Stays -1 until initIntent runs, which also leaves it -1 when the fragment has no arguments.
     */
    protected int type = -1;
    /**
     * Zero-based page requested next: refresh resets it to 0, and only a response of 20 or more
     * items moves it forward.
     */
    protected int cPage = 0;
    /**
     * Also acts as an in-flight guard, because onLoadMore sets it before requesting and only a
     * full page or an error clears it again.
     */
    protected boolean isEnd = false;
    protected boolean isAttentionRecomendList = false;
    protected EmptyView emptyView;
    /**
     * The default newAdapter hands this same list to ContentListAdapter, so changes here are what
     * the adapter draws once it is notified.
     */
    protected List dataList = new ArrayList();
    protected String fragmentName = "";
    /**
     * Debounce flag for the search-bar toggling, set by a scroll callback and cleared by handler
     * message 1 after 200 ms.
     */
    private boolean isScrolled = false;
    /**
     * Must be true before init runs for scrolling to show and hide the search bar.
     */
    public boolean switchScrolled = false;
    protected String uid;
    protected int day;
    //搜索图标
    public TextView mSearch;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_publish;
    }

    /**
     * For MY_PUBLISH, MY_COLLECT, MY_MOVIE and MY_ATTENTION objectId is the stored user id, and
     * for the other listed types it is an empty string.
     */
    public static BaseContentFragment newInstance(@ContentFragmentType int type, String fragmentName) {
        BaseContentFragment baseAttentionFragment = null;
        switch (type) {
            case MY_PUBLISH:
                baseAttentionFragment = new MyPublish1215Fragment();
                baseAttentionFragment.objectId = AppSharePreferences.getUserId();
                break;
            case MY_COLLECT:
                baseAttentionFragment = new CollectFragment();
                baseAttentionFragment.objectId = AppSharePreferences.getUserId();
                break;
            case MY_MOVIE:
                baseAttentionFragment = new MovieFragment();
                baseAttentionFragment.objectId = AppSharePreferences.getUserId();
                break;
            case ATTENTION:
                baseAttentionFragment = new AttentionFragment();
                baseAttentionFragment.objectId = "";
                break;
            case INDEX_COLUMN:
                baseAttentionFragment = new IndexColumeFragment();
                baseAttentionFragment.objectId = "";
                break;
            case INDEX_LUNBO:
                baseAttentionFragment = new LunBoFragment();
                baseAttentionFragment.objectId = "";
                break;
            case ACTIVITY_LIST:
                baseAttentionFragment = new AcFragment();
                baseAttentionFragment.objectId = "";
                break;
            case MY_ATTENTION:
                baseAttentionFragment = new MyAttentionFragment();
                baseAttentionFragment.objectId = AppSharePreferences.getUserId();
                break;
            default:
        }
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("fragmentName", fragmentName);
        baseAttentionFragment.setArguments(args);
        return baseAttentionFragment;
    }

    /**
     * Only the uid goes into the Bundle here, and initIntent later copies it into objectId for
     * these types.
     */
    public static BaseContentFragment newInstance(@ContentFragmentType int type, String uid, String fragmentName) {
        BaseContentFragment baseAttentionFragment = null;
        switch (type) {
            case ACTIVITY_LIST:
                baseAttentionFragment = new AcFragment();
                break;
            case MY_GOOD:
                baseAttentionFragment = new MyGoodFragment();
                break;
            case COLUMN_SHOP_ORDER:
                baseAttentionFragment = new ShopOrderFragment();
                break;
            default:
        }
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        args.putString("fragmentName", fragmentName);
        baseAttentionFragment.setArguments(args);
        return baseAttentionFragment;
    }

    /**
     * topName is read back by initIntent only for RECOMEND_VPL, and checkType travels in the
     * Bundle for the subclass.
     */
    public static BaseContentFragment newInstance(@ContentFragmentType int type, String uid, String fragmentName, int checkType, String topName) {
        BaseContentFragment baseAttentionFragment = null;
        switch (type) {
            case RECOMEND_VPL:
                baseAttentionFragment = new RecommendVPLFragment();
                break;
            default:
        }
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        args.putInt("checkType", checkType);
        args.putString("fragmentName", fragmentName);
        args.putString("topName", topName);
        baseAttentionFragment.setArguments(args);
        return baseAttentionFragment;
    }

    /**
     * checkType and columnId travel in the Bundle for the subclass, while initIntent here reads
     * only type, fragmentName and uid.
     */
    public static BaseContentFragment newInstance(@ContentFragmentType int type, String uid, String fragmentName, int checkType, int columnId) {
        BaseContentFragment baseAttentionFragment = null;
        switch (type) {
            case SEARCH_VIDEO:
                baseAttentionFragment = new SearchVideoFragment();
                break;
            case SEARCH_MOVIE:
                baseAttentionFragment = new SearchMovieFragment();
                break;
            default:
        }
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        args.putString("fragmentName", fragmentName);
        args.putInt("checkType", checkType);
        args.putInt("columnId", columnId);
        baseAttentionFragment.setArguments(args);
        return baseAttentionFragment;
    }

    /**
     * The TabFirstBean goes into the Bundle as a Serializable for the subclass to read.
     */
    public static BaseContentFragment newInstance(@ContentFragmentType int type, String fragmentName, TabFirstBean tabFirstBean) {
        BaseContentFragment baseAttentionFragment = null;
        switch (type) {
            case INDEX_COLUMN:
                baseAttentionFragment = new IndexColumeFragment();
                break;
            default:
        }
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("fragmentName", fragmentName);
        args.putSerializable("tabFirstBean", tabFirstBean);
        baseAttentionFragment.setArguments(args);
        return baseAttentionFragment;
    }

    /** The old screens' forms: they hand in their activity where the others pass the fragment's name, which they leave empty. */
    public static BaseContentFragment newInstance(int type, android.app.Activity activity) { return newInstance(type, ""); }
    public static BaseContentFragment newInstance(int type, String uid, android.app.Activity activity) { return newInstance(type, uid, ""); }
    /**
     * day is written straight to the field rather than into the arguments Bundle.
     */
    public static BaseContentFragment newInstance(int type, String uid, int day, android.app.Activity activity) { BaseContentFragment fragment = newInstance(type, uid, ""); fragment.day = day; return fragment; }

    /**
     * SOURCE retention means only lint checks these values, and the activity overloads take a
     * plain int that it does not check.
     */
    @IntDef({ATTENTION, MY_PUBLISH, MY_COLLECT, MY_MOVIE, SEARCH_VIDEO, SEARCH_MOVIE, ACTIVITY_LIST, INDEX_COLUMN, INDEX_LUNBO, RECOMEND_VPL, MY_ATTENTION, MY_GOOD,COLUMN_ATTENTION, COLUMN_SHOP_ORDER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentFragmentType {
    }

    /**
     * Without arguments, fragmentName becomes "" and type -1, and Bundle.getInt gives 0 for a
     * missing type key. For example, a SEARCH_VIDEO fragment gets uid from the Bundle and objectId
     * set to that uid.
     */
    protected void initIntent() {
        Bundle args = getArguments();
        fragmentName = args != null ? args.getString("fragmentName") : "";
        type = args != null ? args.getInt("type") : -1;
        if (type == RECOMEND_VPL) {
            topName = args != null ? args.getString("topName") : "";
        }

        if (type == RECOMEND_VPL || type == SEARCH_MOVIE || type == SEARCH_VIDEO || type == INDEX_COLUMN
                || type == MY_GOOD || type == ACTIVITY_LIST || type == COLUMN_SHOP_ORDER) {
            uid = args != null ? args.getString("uid") : "";
            objectId = uid;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkType comes from AppSharePreferences before the arguments are read.
        checkType = AppSharePreferences.getCheckType();
        initIntent();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared video player whenever this fragment stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // init calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSearch = view.findViewById(R.id.layout_fragment_search);
        swipeRefreshLayout = (CBNSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_attention);
        recycler_attention = (RecyclerView) view.findViewById(R.id.recycler_attention);
        // Subclasses may override newAdapter, and contentListAdapter is only assigned by the
        // default version.
        RecyclerView.Adapter adapter = newAdapter();
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recycler_attention.setLayoutManager(createLayoutManager());
        recycler_attention.setAdapter(loadMoreWrapper);
        // The empty view is built before the first request so that either response callback can
        // show it.
        initEmptyView();

        // The first load uses cPage 0, so onSuccess treats it as a fresh list.
        getAttentionDataOrOther();
        // Refresh resets paging so the next success clears dataList, and it clears isEnd so
        // loading more works again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isEnd = false;
            cPage = 0;
            getAttentionDataOrOther();
        });
        recycler_attention.addOnScrollListener(endlessRecyclerOnScrollListener);

        if (mSearch != null) {
            if (switchScrolled) {
                endlessRecyclerOnScrollListener.setRecyclerScrollListener(new RecyclerScrollListener() {
                    @Override
                    public void onScrolledUp() {
                        // Only the first callback in a burst acts; removeMessages followed by a
                        // new 200 ms message restarts the window that clears isScrolled.
                        if (!isScrolled) {
                            isScrolled = true;
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 200);
                            mSearch.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                            // Pushes the list down by the search bar's height while the bar is
                            // visible.
                            params.topMargin = (int) getResources().getDimension(R.dimen.dp_38);
                            swipeRefreshLayout.setLayoutParams(params);
                            //通知主页显示底部
                            EventBus.getDefault().post(new RecyclerScrollBean(1));
                        }
                    }

                    @Override
                    public void onScrolledDown() {
                        if (!isScrolled) {
                            isScrolled = true;
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 200);
                            mSearch.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                            params.topMargin = 0;
                            swipeRefreshLayout.setLayoutParams(params);
                            //通知主页隐藏底部
                            EventBus.getDefault().post(new RecyclerScrollBean(2));
                        }
                    }
                });
            } else {
                // Without switchScrolled the search bar stays hidden and the list sits at the top.
                mSearch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                params.topMargin = 0;
                swipeRefreshLayout.setLayoutParams(params);
            }
        } else {
            if (swipeRefreshLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                params.topMargin = 0;
                swipeRefreshLayout.setLayoutParams(params);
            }
        }

    }


    /**
     * 加载数据
     */
    private void getAttentionDataOrOther() {
        // Only this path, used by init and refresh, loads the ATTENTION header, while load-more
        // calls getData directly.
        if (type == ATTENTION) {
            getAttentionHead();
            getData(cPage);
        } else {
            getData(cPage);
        }
    }

    /**
     * Override point for a different layout manager, with a vertical linear list by default.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the fragment. Returning
     * false leaves the message to the handler's own no-op handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                isScrolled = false;
            }
            return false;
        }
    });

    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        // The picture and texts are chosen once from the network state at creation and are not
        // updated later.
        if (Utils.isNetAvailable()) {
            emptyView.setPicture(R.mipmap.ic_emt_publish);
            emptyView.setFirstTxt(R.string.emt_publish_first_txt);
            emptyView.setSecondTxt(R.string.emt_publish_second_txt);
        } else {
            emptyView.setPicture(R.mipmap.placeholder_wifi);
            emptyView.setFirstTxt(R.string.emt_no_net);
            emptyView.setSecondTxt(R.string.emt_second_no_net);
        }

    }

    protected RecyclerView.Adapter newAdapter() {
        contentListAdapter = new ContentListAdapter(dataList, getActivity(), getPageName(), getPageNumberName());
        return contentListAdapter;
    }

    /**
     * Hook called after each successful response, and also on a first-load offline error for
     * INDEX_LUNBO.
     */
    protected void addItem() {

    }

    /**
     * Runs only on page 0 right after the lists are cleared, so anything it adds sits ahead of the
     * page's items.
     */
    protected void addAttentionRecomend() {

    }

    protected boolean isLogin() {
        return AppSharePreferences.isLogined();
    }

    protected abstract void getAttentionHead();

    protected abstract void getData(int cPage);

    protected EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            // Skips the request while a recommendation list is shown, a request is in flight or
            // the last page has arrived.
            if (isAttentionRecomendList || isEnd) {
                return;
            }
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
            // Marked before requesting so further scroll triggers do nothing until a response
            // resets it.
            isEnd = true;
            getData(cPage);
        }


    };
    /**
     * Raw items of the previous page, kept to drop overlap when the next page repeats some of
     * them.
     */
    private List localList = new ArrayList();

    /**
     * A non-static inner class, so it updates this fragment's lists, paging and views directly.
     */
    public class GetHttpResultSubscriber extends HttpResultSubscriber<List<T>> {

        @Override
        public void onSuccess(BaseData<List<T>> data) {
            isFristLoad = false;
            swipeRefreshLayout.setRefreshing(false);
            isAttentionRecomendList = false;
            // Page 0 means a first load or a refresh, so the old items and the dedupe set are
            // discarded.
            if (cPage == 0) {
                dataList.clear();
                localList.clear();
                addAttentionRecomend();
            }
            for (T items : data.getData()) {
                // Uses equals against the previous page only: after [a, b], a page [b, c] adds
                // just c.
                if (!localList.contains(items)) {
                    dataList.add(items);
                }
            }
            // Cleared before checking for empty and then refilled with this page's raw items,
            // duplicates included.
            localList.clear();
            if (dataList.size() == 0) {
                loadMoreWrapper.setEmptyView(emptyView);
            } else {
                loadMoreWrapper.setUseEmpty(false);
            }
            localList.addAll(data.getData());
            // A response of 20 or more counts as full: 20 items move cPage from 0 to 1 and keep
            // loading open, while 13 items end the list.
            if (data.getSize() >= 20) {
                cPage++;
                isEnd = false;
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
            } else {
                isEnd = true;
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
            }
            addItem();

        }

        @Override
        public void onHttpError(Throwable e) {
            swipeRefreshLayout.setRefreshing(false);
            // On a first-load failure while offline, types other than INDEX_LUNBO show the empty
            // view, and INDEX_LUNBO runs addItem instead.
            if (isFristLoad) {
                if (!Utils.isNetAvailable() && type != INDEX_LUNBO) {
                    loadMoreWrapper.setEmptyView(emptyView);
                } else if (!Utils.isNetAvailable() && type == INDEX_LUNBO) {
                    addItem();
                }
            } else {
                // After earlier successes, an offline failure shows the empty view except for
                // RECOMEND_VPL, INDEX_LUNBO and ATTENTION.
                if (!Utils.isNetAvailable() && type != RECOMEND_VPL && type != INDEX_LUNBO && type != ATTENTION) {
                    loadMoreWrapper.setEmptyView(emptyView);
                }
            }
            // cPage is left unchanged, so the next scroll or refresh asks for the same page again.
            isEnd = false;
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        }
    }

    /**
     * Set by initIntent only for RECOMEND_VPL.
     */
    protected String topName;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(RefreshDetaDto refreshDetaDto) {
    }
}
