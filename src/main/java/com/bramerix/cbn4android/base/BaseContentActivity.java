/*
 * Drives a paged, pull-to-refresh list screen whose subclasses supply the layout, launch
 * arguments, header data and page requests. onCreate wires the refresh layout and the
 * endless-scroll listener so that both call getData with the current page. Subclasses pass
 * GetActivityHttpResultSubscriber as the request callback. It merges each page into dataList,
 * which the ContentListAdapter inside a LoadMoreWrapper displays, and it advances cPage or marks
 * the end. The cPage and isEnd fields are shared by the listeners and the subscriber. The activity
 * is registered with EventBus between onCreate and onDestroy, and initFragmentDialog posts a
 * report typed into a dialog.
 */
package com.bramerix.cbn4android.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ContentListAdapter;
import com.bramerix.cbn4android.adapter.LoadMoreWrapper;
import com.bramerix.cbn4android.fragment.dialogFragment.ReportDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseContentActivity<T> extends UMBaseActivity {
    protected ContentListAdapter contentListAdapter;
    protected List dataList = new ArrayList();
    protected RecyclerView recycler_attention;
    protected LoadMoreWrapper loadMoreWrapper;
    protected CBNSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based index of the next page to request; it only advances after a successful response.
     */
    protected int cPage = 0;
    /**
     * Blocks scroll-triggered loads while a request is in flight or after the last page has
     * arrived.
     */
    protected boolean isEnd = false;
    protected EmptyView emptyView;
    protected boolean isFrist = false;
    protected int checkType=0;
    /**
     * Holds the raw items of the previous response so that a repeated item on the next page can be
     * skipped.
     */
    private List localList = new ArrayList();

    protected  abstract int setContentViewId();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewId());
        getIntents();
        checkType= AppSharePreferences.getCheckType();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        swipeRefreshLayout = (CBNSwipeRefreshLayout) findViewById(R.id.swipe_refresh_attention);
        recycler_attention = (RecyclerView) findViewById(R.id.recycler_attention);
        RecyclerView.Adapter adapter = newAdapter();
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recycler_attention.setLayoutManager(createLinearLayoutManage());
        recycler_attention.setAdapter(loadMoreWrapper);
        initEmptyView();
        // Pulling to refresh restarts from page 0, and the subscriber then clears the existing
        // list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isEnd = false;
                cPage = 0;
                getData(cPage);
            }
        });
        recycler_attention.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Setting isEnd before the request stops repeated scroll events from firing a
                // second load for the same page.
                if (!isEnd) {
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
                    isEnd = true;
                    getData(cPage);
                }
            }
        });

        findViews();
        getContentHeadData();

    }

    /**
     * 由子类读取启动参数
     */
    protected abstract void getIntents();

    protected RecyclerView.LayoutManager createLinearLayoutManage() {
        return new LinearLayoutManager(this);
    }

    protected void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setPicture(R.mipmap.ic_emt_publish);
        emptyView.setFirstTxt(R.string.emt_publish_first_txt);
        emptyView.setSecondTxt(R.string.emt_publish_second_txt);
    }
    protected abstract void getContentHeadData();
    /**
     * @param cPage：当前获取的页数
     *              加载列表
     */
    protected abstract void getData(int cPage);

    protected  abstract void findViews();
    protected RecyclerView.Adapter newAdapter() {
        contentListAdapter = new ContentListAdapter(dataList, this,getPageName(),getPageNumberName());
        return contentListAdapter;
    }


    /**
     * 完成查询结果的处理
     */
    protected void refreshBindList() {
    }
    public class GetActivityHttpResultSubscriber extends HttpResultSubscriber<List<T>> {
        @Override
        public void onHttpError(Throwable e) {
            swipeRefreshLayout.setRefreshing(false);
            // Clearing isEnd on failure lets the next scroll retry the same page, because cPage
            // was not advanced.
            isEnd = false;
            loadMoreWrapper.setEmptyView(emptyView);
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
            refreshBindList();
        }

        @Override
        public void onSuccess(BaseData<List<T>> tBaseData) {
            swipeRefreshLayout.setRefreshing(false);
            // On the first page the old items and the duplicate history are discarded, so a
            // refresh replaces the list.
            if (cPage == 0) {
                dataList.clear();
                localList.clear();
            }
            // Only the previous page is checked, so an item repeated two pages later is added
            // again.
            for (T data : tBaseData.getData()) {
                if(!localList.contains(data))
                    dataList.add(data);
            }

            localList.clear();
            // The empty view is used only when the wrapper has no header view.
            if (dataList.size() == 0) {
                if (!loadMoreWrapper.isAddHeadview)
                    loadMoreWrapper.setEmptyView(emptyView);
            } else {
                loadMoreWrapper.setUseEmpty(false);
            }
            localList.addAll(tBaseData.getData());
            // The poster hook runs once per refresh, after page 0 has been merged.
            if (cPage == 0) {
                addProgramPoster();
            }
            clearSameDate();
            // A full page signals that more may follow: with a reported size of 20 and cPage 0,
            // the next scroll requests page 1. With a size of 15, loading stops and the end state
            // is shown.
            if (tBaseData.getSize() >= 20) {
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
                cPage++;
                isEnd = false;
            } else {
                isEnd = true;
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
            }
            refreshBindList();

        }
    }

    protected void addProgramPoster() {
    }

    protected void clearSameDate() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The register in onCreate must be matched here, or EventBus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows a dialog for the report text, then posts it with the item id, the type and the user's
     * type.
     */
    protected void initFragmentDialog(String itemid, int type){
        FragmentManager fm = getSupportFragmentManager();
        final ReportDialogFragment dialogFragment = new ReportDialogFragment();
        dialogFragment.setOnConfirmListener(new ReportDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(String content) {
                // When no user is stored, the user type is sent as 0.
                RetrofitManager.getInstance().createReq(HttpService.class).postReport(itemid,type,AppSharePreferences.getUser()!=null?AppSharePreferences.getUser().getUserType():0,content)
                        .compose(TransformUtils.defaultSchedulers())
                        .subscribe(new HttpBaseResultSubscriber() {
                            @Override
                            public void onSuccess(BaseData data) {
                                // A status code of 0 counts as success. The dialog is dismissed on
                                // success, on a failed status and on a network error alike.
                                TipToast.longTip(data.getStatusCode() == 0 ? "举报成功" : "举报失败");
                                dialogFragment.dismiss();
                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                TipToast.longTip("举报失败");
                                dialogFragment.dismiss();
                            }
                        });
            }
        });
        dialogFragment.show(fm, "ReportDialogFragment");
    }


}
