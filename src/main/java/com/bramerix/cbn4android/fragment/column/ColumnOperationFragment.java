/*
 * Shows a list of operation-column items for one user id in a pull-to-refresh RecyclerView,
 * together with that user's follow status, which the adapter uses for a follow button. init reads
 * the arguments, wires the views and listeners, then calls initData, which loads the list and also
 * starts a follow-status request. A tap on the follow button calls addUserFollow or delUserFollow,
 * depending on the cached status, and each one updates that cached status on success. The fragment
 * is registered with EventBus from init until onDestroyView, and group-related events trigger a
 * reload. When the search bar is enabled, scroll direction shows or hides it, limited by a 200 ms
 * handler reset.
 */
package com.bramerix.cbn4android.fragment.column;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.fu_neng.SearchActivity;
import com.bramerix.cbn4android.adapter.column.ColumnOperationAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeHomeGroupBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupDeactivateBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RecyclerScrollBean;
import com.bramerix.cbn4android.bean.column.AttentionFollowBean;
import com.bramerix.cbn4android.bean.column.ColumnOperationBean;
import com.bramerix.cbn4android.bean.group.HomeGroupBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运营专栏
 */
public class ColumnOperationFragment extends UMBaseFragment {

    /**
     * Shared with the adapter; initData clears and refills this same instance rather than
     * replacing it, and groupDeactivate scans it for group entries.
     */
    private List<ColumnOperationBean> list = new ArrayList<>();
    private ColumnOperationAdapter adapter;
    private CBNSwipeRefreshLayout sw;
    private RecyclerView mRecyclerView;
    /**
     * Null until getUserFollowStatus succeeds, so follow taps are ignored until then;
     * addUserFollow and delUserFollow flip its status to 1 or 0 in place.
     */
    private AttentionFollowBean attentionFollowBean;
    private String uId = "";
    private TextView mSearch;
    /**
     * Decides whether the search bar is shown at all and whether the scroll listener that toggles
     * it is installed.
     */
    private boolean needSearch;
    /**
     * Set to true after a non-empty page and to false when a load-more request ends, fails or gets
     * a non-zero status code.
     */
    private boolean loadMore = true;
    /**
     * Set to true for 200 ms after each show or hide of the search bar, so a burst of scroll
     * events causes only one toggle; the handler message 1 clears it.
     */
    private boolean isScrolled = false;

    /**
     * Stores uid and needSearch as arguments for init to read back, and passes uid to
     * EventUtils.createTypeTwentyFive when the fragment is created.
     */
    public static ColumnOperationFragment newInstance(String uid, boolean needSearch) {
        Bundle bundle = new Bundle();
        bundle.putString("uId", uid);
        bundle.putBoolean("needSearch", needSearch);
        ColumnOperationFragment fragment = new ColumnOperationFragment();
        fragment.setArguments(bundle);
        EventUtils.createTypeTwentyFive(uid);
        return fragment;
    }

    @Override
    public void init(View view, Bundle bundle) {
        // Paired with the unregister in onDestroyView; the two subscriber methods below only
        // receive events between these calls.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            uId = args.getString("uId");
            needSearch = args.getBoolean("needSearch", false);
        }
        mSearch = (TextView) view.findViewById(R.id.layout_fragment_search);
        sw = (CBNSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_attention);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_attention);

        // Without search, the bar is hidden and the refresh layout's top margin is set to 0 so the
        // list takes the bar's space.
        if (needSearch) {
            mSearch.setVisibility(View.VISIBLE);
        } else {
            mSearch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sw.getLayoutParams();
            layoutParams.topMargin = 0;
            sw.setLayoutParams(layoutParams);
        }
        adapter = new ColumnOperationAdapter(list, (UMBaseActivity) getActivity(), uId);
        sw.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.color_CC1042));
        // Pull-to-refresh reloads the whole list as a replacement (not load-more) with isRefresh
        // false.
        sw.setOnRefreshListener(() -> initData(false, false));
        if (needSearch) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The 3 px threshold ignores jitter: dy = -5 shows the bar with a 38dp top
                    // margin and posts RecyclerScrollBean(1), dy = 10 hides it with margin 0 and
                    // posts RecyclerScrollBean(2), and dy = 2 does nothing.
                    if (dy < -3) {
                        //从上而下滑动
                        if (!isScrolled) {
                            isScrolled = true;
                            // Dropping any pending message first leaves only one reset in the
                            // queue, so isScrolled stays true for 200 ms after the latest toggle.
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 200);
                            mSearch.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sw.getLayoutParams();
                            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_38);
                            sw.setLayoutParams(layoutParams);
                            EventBus.getDefault().post(new RecyclerScrollBean(1));
                        }

                    } else if (dy > 3) {
                        //从下而上滑动
                        if (!isScrolled) {
                            isScrolled = true;
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 200);
                            mSearch.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sw.getLayoutParams();
                            layoutParams.topMargin = 0;
                            sw.setLayoutParams(layoutParams);
                            EventBus.getDefault().post(new RecyclerScrollBean(2));
                        }
                    }
                }
            });
        }
        //运营专栏点击事件
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            // Repeated taps are dropped when AntiShake.check reports one for this view id.
            if (AntiShake.check(view1.getId())) return;
            if (view1.getId() == R.id.attention) {
                // Following is not offered on the signed-in user's own column.
                if (uId.equals(AppSharePreferences.getUserId())) {
                    return;
                }
                if (attentionFollowBean == null) {
                    return;
                }
                // Status 1 is treated as already followed, so the tap unfollows; any other value
                // follows.
                if (attentionFollowBean.getStatus() == 1) {
                    delUserFollow(uId);
                } else {
                    addUserFollow(uId);
                }
            }
        });

        //搜索点击事件
        mSearch.setOnClickListener(v -> {
            if (AntiShake.check(view.getId())) return;
            // Opens search with type 1, plus the saved check type and current column id.
            SearchActivity.jumpToSearchActivity(getActivity(), 1, AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        initData(false, false);

    }

    /**
     * 获取用户关注状态
     */
    private void getUserFollowStatus() {
        // On success, caches the follow bean and hands it to the adapter; errors are ignored,
        // which keeps the previous bean (possibly null, which keeps follow taps disabled).
        RetrofitManager.getInstance().createReq(HttpService.class).getUserFollowStatus(uId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<AttentionFollowBean>() {
                    @Override
                    public void onSuccess(BaseData<AttentionFollowBean> baseData) {
                        attentionFollowBean = baseData.getData();
                        adapter.setAttentionFollowBean(attentionFollowBean);
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * 获取运营专栏列表 数据
     */
    private void initData(boolean isLoadMore, boolean isRefresh) {
        // isLoadMore chooses between appending to list and replacing it, and isRefresh is passed
        // through to setNewData. Only status code 0 updates the list. An empty first page leaves
        // the old items in place, while an empty load-more page marks the end. A non-zero status
        // or an HTTP error either fails the load-more or just stops the refresh spinner.
        RetrofitManager.getInstance().createReq(HttpService.class).getOperateRecommendList(uId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ColumnOperationBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ColumnOperationBean>> baseData) {
                        if (baseData.getStatusCode() == 0) {
                            // Nothing in this block runs when sw is null, including the list
                            // update.
                            if (sw != null) {
                                if (sw.isRefreshing()) {
                                    sw.setRefreshing(false);
                                }
                                if (baseData.getData().size() > 0) {
                                    loadMore = true;
                                    if (isLoadMore) {
                                        list.addAll(baseData.getData());
                                        adapter.loadMoreComplete();
                                    } else {
                                        // Clearing and refilling keeps the adapter's reference to
                                        // this list valid.
                                        list.clear();
                                        list.addAll(baseData.getData());
                                        adapter.setNewData(list, isRefresh);
                                    }
                                } else {
                                    if (isLoadMore) {
                                        loadMore = false;
                                        adapter.loadMoreEnd();
                                    }
                                }
                            }
                        } else {
                            if (isLoadMore) {
                                loadMore = false;
                                adapter.loadMoreFail();
                            } else {
                                if (sw != null && sw.isRefreshing()) {
                                    sw.setRefreshing(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        if (isLoadMore) {
                            loadMore = false;
                            adapter.loadMoreFail();
                        } else {
                            if (sw != null && sw.isRefreshing()) {
                                sw.setRefreshing(false);
                            }
                        }
                    }
                });
        // The follow status is requested each time the list is loaded, regardless of the list
        // request's outcome.
        getUserFollowStatus();
    }

    /**
     * 关注用户接口
     */
    private void addUserFollow(String uid) {
        // Shows the host activity's loading dialog and dismisses it on both success and error. The
        // cached status becomes 1 only when the response data is non-null with a non-zero status,
        // e.g. a response status of 1 sets it to 1 and a status of 0 leaves it unchanged. The
        // click handler only calls this once attentionFollowBean is set.
        UMBaseActivity activity = (UMBaseActivity) getActivity();
        activity.showLoadingDialog();
        RetrofitManager.getInstance().createReq(HttpService.class).addUserFollow(uid)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<AttentionFollowBean>() {
                    @Override
                    public void onSuccess(BaseData<AttentionFollowBean> baseData) {
                        activity.dismissLoadingDialog();
                        AttentionFollowBean attentionFollowBean = baseData.getData();
                        if (attentionFollowBean != null && attentionFollowBean.getStatus() != 0) {
                            ColumnOperationFragment.this.attentionFollowBean.setStatus(1);
                            adapter.setAttentionFollowBean(ColumnOperationFragment.this.attentionFollowBean);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        activity.dismissLoadingDialog();
                    }
                });
    }

    /**
     * 取消关注用户接口
     */
    private void delUserFollow(String uid) {
        // Mirrors addUserFollow: dismisses the dialog on both outcomes and sets the cached status
        // to 0 only when the response data is non-null with a non-zero status.
        UMBaseActivity activity = (UMBaseActivity) getActivity();
        activity.showLoadingDialog();
        RetrofitManager.getInstance().createReq(HttpService.class).delUserFollow(uid)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<AttentionFollowBean>() {
                    @Override
                    public void onSuccess(BaseData<AttentionFollowBean> baseData) {
                        activity.dismissLoadingDialog();
                        AttentionFollowBean attentionFollowBean = baseData.getData();
                        if (attentionFollowBean != null && attentionFollowBean.getStatus() != 0) {
                            ColumnOperationFragment.this.attentionFollowBean.setStatus(0);
                            adapter.setAttentionFollowBean(ColumnOperationFragment.this.attentionFollowBean);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        activity.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Resumes the adapter's banner auto-play and marquee scrolling; the null checks cover the case
     * where those views have not been bound yet.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            if (adapter.getBanner() != null) {
                adapter.getBanner().startAutoPlay();
            }
            if (adapter.getMarqueeTextView() != null) {
                adapter.getMarqueeTextView().startScroll();
            }
        }
    }

    /**
     * Pauses what onStart resumed, so the banner and marquee do not keep running while the
     * fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            if (adapter.getBanner() != null) {
                adapter.getBanner().stopAutoPlay();
            }
            if (adapter.getMarqueeTextView() != null) {
                adapter.getMarqueeTextView().stopScroll();
            }
        }
    }

    /**
     * Reloads the list with isRefresh true when the deactivated chat room appears in any
     * "related-group" item. Each such item's data is turned back into JSON via toString and parsed
     * into HomeGroupBean entries. Every matching entry calls initData, so two matches start two
     * reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupDeactivate(GroupDeactivateBean bean) {
        if (list == null) {
            return;
        }
        String chatRoomId = bean.getChatRoomId();
        List<HomeGroupBean> groups = null;
        for (ColumnOperationBean columnOperationBean : list) {
            if ("related-group".equals(columnOperationBean.getTag())) {
                groups = GsonUtil.jsonToList(HomeGroupBean.class, columnOperationBean.getData().toString());
                for (HomeGroupBean homeGroupBean : groups) {
                    if (homeGroupBean.getInfo().getChatObj().getChatRoomId().equals(chatRoomId)) {
                        initData(false, true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ChangeHomeGroupBean event reloads the whole list with isRefresh true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void main(ChangeHomeGroupBean message) {
        initData(false, true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_column_operation;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Message 1 is the delayed reset posted by the scroll listener; returning false lets the
     * Handler's own message handling run as well.
     */
    private Handler handler = new Handler(message -> {
        if (message.what == 1) {
            isScrolled = false;
        }
        return false;
    });

}
