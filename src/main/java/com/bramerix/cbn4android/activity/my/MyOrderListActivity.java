/*
 * Shows the user's orders and cards in a pull-to-refresh list, fetched 20 at a time from
 * userCardOrderList. mPage and loadMore are paging state shared by the refresh listener, the
 * load-more listener and the response handlers in getData. A refresh sets mPage to 0 and replaces
 * mList. A load-more raises mPage and appends, and a failed load-more lowers it again. A tapped
 * item's JSON payload is decoded by item type: type 1 opens order details and type 2 opens its web
 * link.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.e_commerce.OrderDetailsActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.my.OrderAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.OrderDetailsBean;
import com.bramerix.cbn4android.bean.my.UserOrderBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: the user's goods/prize orders and cards (userCardOrderList), 20 a page. An order opens
 * its confirmed details, a card its link.
 */
public class MyOrderListActivity extends UMBaseActivity {

    private TitleView titleView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to OrderAdapter, so clearing or filling it changes what the
     * adapter shows; setNewData(mList) then re-binds it.
     */
    private List<UserOrderBean> mList = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * Zero-based page index sent with each request; only the last page that loaded without failure
     * stays in it.
     */
    private int mPage = 0;
    /**
     * Turns false only when a load-more page comes back empty, and any non-empty page turns it
     * true again. While it is false, scrolling to the end closes loading without a request.
     */
    private boolean loadMore = true;

    /**
     * Starts the screen with no extras; everything it shows comes from the request.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MyOrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        titleView = findViewById(R.id.order_list_title);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        titleView.setTitleText("我的订单");
        initData();
        // The first load is handled like a refresh (isLoadMore false) of page 0, so its result
        // replaces the list.
        getData(false);
    }

    private void initData() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        adapter = new OrderAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh goes back to page 0 and replaces the list with the answer.
        refreshLayout.setOnRefreshListener(() -> {
            mPage = 0;
            getData(false);
        });
        // The page number is raised before the request, so after page 0 the request asks for page
        // 1. If that request fails, getData lowers mPage back to 0 so the retry asks for page 1
        // again.
        adapter.setOnLoadMoreListener(() -> {
            if (loadMore) {
                mPage++;
                getData(true);
            } else {
                adapter.loadMoreEnd();
            }
        }, recyclerView);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Nothing happens when AntiShake.check returns true for the tapped view's id.
            if (AntiShake.check(view.getId())) return;
            UserOrderBean item = mList.get(position);
            // A type 1 payload is order JSON. OrderDetailsActivity is opened with an empty id,
            // true, the order's own type and the decoded bean. A payload that decodes to null, or
            // an item type other than 1 or 2, does nothing.
            if (item.getItemType() == 1) {
                OrderDetailsBean orderBean = GsonUtil.fromJson(item.getData(), OrderDetailsBean.class);
                if (orderBean != null) {
                    OrderDetailsActivity.actionStart(this, "", true, orderBean.getType(), orderBean, 0);
                }
            } else if (item.getItemType() == 2) {
                // A type 2 payload opens only when it has a non-empty link. joinFrom 0 keeps the
                // web page from going on to MainActivity when it closes.
                UserOrderBean.DataBean bean = GsonUtil.fromJson(item.getData(), UserOrderBean.DataBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getLink())) {
                    ActivitiesActivity.jumpActivitiesActivity(this, bean.getLink(), bean.getName(), 0);
                }
            }
        });
    }

    /**
     * Requests page mPage at 20 items per page. isLoadMore decides whether the answer is appended
     * to the list or replaces it.
     */
    private void getData(final boolean isLoadMore) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .userCardOrderList(mPage, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<UserOrderBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<UserOrderBean>> data) {
                        // The refresh spinner is stopped on every answer, whether it is good or
                        // bad.
                        refresh();
                        // A non-zero status or a null body counts as a failure. For a load-more,
                        // the raised page is undone and a retry is offered. For a refresh, the
                        // items already shown stay as they are.
                        if (data.getStatusCode() != 0 || data.getData() == null) {
                            if (isLoadMore) {
                                mPage--;
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        // Example: page 1 with 20 items is appended. Page 2 with 0 items sets
                        // loadMore false and ends loading. A short page of, say, 7 items still
                        // leaves loadMore true, so the next scroll asks once more.
                        if (data.getData().size() > 0) {
                            loadMore = true;
                            if (isLoadMore) {
                                mList.addAll(data.getData());
                                adapter.loadMoreComplete();
                            } else {
                                // The list is cleared and filled in place rather than swapped, so
                                // the adapter keeps pointing at mList.
                                mList.clear();
                                mList.addAll(data.getData());
                                adapter.setNewData(mList);
                            }
                        } else if (isLoadMore) {
                            loadMore = false;
                            adapter.loadMoreEnd();
                        } else {
                            // An empty refresh clears old items before the empty view is shown, so
                            // stale orders do not stay on screen.
                            mList.clear();
                            adapter.setNewData(mList);
                            adapter.setEmptyView(getEmptyView());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        refresh();
                        if (isLoadMore) {
                            mPage--;
                            adapter.loadMoreFail();
                        } else if (mList.isEmpty()) {
                            adapter.setEmptyView(getEmptyView());
                        }
                    }
                });
    }

    /**
     * The layout is chosen by connectivity at the moment of the call. It is inflated against the
     * list's parent for its layout params, but it is not attached to that parent.
     */
    private View getEmptyView() {
        return LayoutInflater.from(this).inflate(Utils.isNetAvailable() ? R.layout.empty_activity : R.layout.empty_no_net,
                (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * Only switches the spinner off when it is actually showing.
     */
    private void refresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected String getPageName() {
        // The screen's page name is passed to the base activity.
        return "我的订单";
    }

    @Override
    protected String getPageNumberName() {
        // No page number name is given for this screen.
        return "";
    }
}
