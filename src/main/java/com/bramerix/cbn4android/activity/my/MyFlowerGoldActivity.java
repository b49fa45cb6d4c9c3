/*
 * The balance request (getCoinInfo) and the record pages (getData) run side by side and share
 * mPage, loadMore, mList and tradeBean. tradeBean stays null until a balance arrives, and the
 * extract button and the row taps do nothing until then, since they hand it on. Pull-to-refresh
 * and a RefreshGoldBean event both reset to page 0 and reload the balance and the first page.
 * Load-more raises mPage before asking, and each failure path lowers it again, so a failed page is
 * asked for once more on the next load-more.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.pay.PayDetailActivity;
import com.bramerix.cbn4android.adapter.my.MyFlowerGoldAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshGoldBean;
import com.bramerix.cbn4android.bean.my.TradeBean;
import com.bramerix.cbn4android.bean.my.TradeListBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的花币: the flower-coin balance (getUserCoinInfo), the way to withdraw it (ExtractActivity) and
 * the coin records (getTradeList), 20 a page. A withdrawal row opens its progress, others the
 * record's details.
 */
public class MyFlowerGoldActivity extends UMBaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private TextView mCoins;
    private TextView mExtract;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyFlowerGoldAdapter adapter;
    private List<TradeListBean> mList = new ArrayList<>();
    /**
     * Latest balance info, passed whole to ExtractActivity and CostProgressActivity; its coins go
     * to the pay details.
     */
    private TradeBean tradeBean;
    /**
     * Page of the latest record request, counted from 0.
     */
    private int mPage = 0;
    /**
     * Cleared by an empty load-more page, after which the next load-more only shows the end footer
     * without asking. Any non-empty page sets it back.
     */
    private boolean loadMore = true;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MyFlowerGoldActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_flower_gold);
        // The check keeps the activity from being registered twice; onDestroy removes it again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        titleView = findViewById(R.id.flower_gold_title);
        mCoins = findViewById(R.id.flower_gold_num);
        mExtract = findViewById(R.id.flower_gold_extract);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        titleView.setTitleText("我的花币");
        mExtract.setOnClickListener(this);
        // initData must run before the requests, since their handlers use the adapter it creates.
        initData();
        getCoinInfo();
        getData(false);
    }

    private void initData() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        adapter = new MyFlowerGoldAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // loadMore isn't reset here; a non-empty first page sets it back.
        refreshLayout.setOnRefreshListener(() -> {
            mPage = 0;
            getCoinInfo();
            getData(false);
        });
        adapter.setOnLoadMoreListener(() -> {
            if (loadMore) {
                // E.g. asking for page 2 and failing puts mPage back to 1, so the next load-more
                // asks for page 2 again.
                mPage++;
                getData(true);
            } else {
                adapter.loadMoreEnd();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // A tap is dropped when AntiShake.check returns true for the view's id.
            if (AntiShake.check(view.getId())) return;
            // Only taps on the row's flowerRoot view count, and only once the balance is loaded.
            if (view.getId() != R.id.flowerRoot || tradeBean == null) return;
            TradeListBean item = mList.get(position);
            // tradeType 4 is a withdrawal: its check status is the progress screen's type.
            if (item.getTradeType() == 4) {
                CostProgressActivity.actionStart(this, item.getCheckStatus(), tradeBean);
            } else {
                // Other records open their details along with the current coin count.
                PayDetailActivity.Companion.openPayDetailActivity(this, item, tradeBean.getCoins());
            }
        });
    }

    private void getCoinInfo() {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserCoinInfo()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<TradeBean>() {
                    @Override
                    public void onSuccess(BaseData<TradeBean> data) {
                        // Only status 0 with data replaces the balance; otherwise the shown value
                        // stays.
                        if (data.getStatusCode() == 0 && data.getData() != null) {
                            tradeBean = data.getData();
                            mCoins.setText(tradeBean.getCoins());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }

    private void getData(final boolean isLoadMore) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getTradeList(mPage, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<TradeListBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<TradeListBean>> data) {
                        // Ends the pull-to-refresh spinner on every answer, good or bad.
                        refresh();
                        if (data.getStatusCode() != 0 || data.getData() == null) {
                            // A bad answer to load-more undoes the page increment and shows the
                            // failed footer; a bad first page keeps the current list.
                            if (isLoadMore) {
                                mPage--;
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        if (data.getData().size() > 0) {
                            loadMore = true;
                            // Load-more appends and closes its footer; a first page replaces the
                            // whole list through setNewData.
                            if (isLoadMore) {
                                mList.addAll(data.getData());
                                adapter.loadMoreComplete();
                            } else {
                                mList.clear();
                                mList.addAll(data.getData());
                                adapter.setNewData(mList);
                            }
                        } else if (isLoadMore) {
                            loadMore = false;
                            adapter.loadMoreEnd();
                        } else {
                            // An empty first page clears the list and shows the empty view.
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

    private View getEmptyView() {
        // The layout follows the network state at that moment; it is inflated with the list's
        // parent for layout params but not attached.
        return LayoutInflater.from(this).inflate(Utils.isNetAvailable() ? R.layout.empty_activity : R.layout.empty_no_net,
                (ViewGroup) recyclerView.getParent(), false);
    }

    private void refresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) return;
        // Withdrawal needs the balance info, so the button does nothing until it has arrived.
        if (v.getId() == R.id.flower_gold_extract && tradeBean != null) {
            ExtractActivity.actionStart(this, tradeBean);
        }
    }

    /**
     * A withdrawal was sent (ExtractActivity): balance and records are read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshGoldBean refreshGoldBean) {
        // Same reset as pull-to-refresh.
        mPage = 0;
        getCoinInfo();
        getData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that no event reaches the finished screen.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getPageName() {
        return "我的花币";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
