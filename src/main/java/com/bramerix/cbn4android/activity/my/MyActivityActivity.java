/*
 * Shows the user's activities for the current column as a swipe-to-refresh list, loaded in pages
 * of 20 with mPage starting at 0. onCreate calls initData to wire the adapter and the refresh,
 * load-more and click listeners, then calls getData(false) for the first page. Pull-to-refresh
 * resets mPage to 0; load-more increments it before calling getData(true). Both paths share mList,
 * which the adapter displays, and the loadMore flag, which stops paging after an empty page.
 * Tapping a row opens a web page or a column live screen, chosen by the row's resource type, but
 * only while the activity's end time is still ahead.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.my.MyActivityAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.ActvitiesListBean;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;

import java.util.ArrayList;
import java.util.List;

public class MyActivityActivity extends UMBaseActivity {


    /**
     * initData uses this view and recyclerView without null checks, so both must be bound before
     * onCreate reaches it.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Created once in initData and handed to the adapter. Later loads change this same list in
     * place rather than replacing it.
     */
    private List<AttentionBean> mList ;
    private MyActivityAdapter adapter;
    /**
     * Zero-based page index. It moves back one after a failed load-more, so the retry asks for the
     * same page again.
     */
    private int mPage =0;
    /**
     * Set false after an empty load-more page, and set true again by any non-empty page.
     * While false, further load-more requests end immediately.
     */
    private boolean loadMore = true;

    public static void actionStart(Context context){
        Intent intent = new Intent(context,MyActivityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        initData();
        getData(false);
    }
    /**
     * Fetches page mPage for the column and check type held in preferences. isLoadMore decides
     * whether results are appended or replace the list, and which failure handling applies.
     */
    private void getData(final boolean isLoadMore) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .myActivityList( AppSharePreferences.getCurrentColumnId(),mPage,20, AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                    @Override
                    public void onHttpError(Throwable e) {
                        // A failed load-more steps the page back, so a retry asks for the same page.
                        // A failed first page just stops the refresh spinner.
                        if(isLoadMore){
                            mPage--;
                            adapter.loadMoreFail();
                        } else {
                            refresh();
                        }
                    }

                    @Override
                    public void onSuccess(BaseData<List<AttentionBean>> listBaseData) {
                        // The spinner is stopped on every success, whatever the status code.
                        refresh();
                        if(listBaseData.getStatusCode()==0){

                            if(listBaseData.getData().size()>0){
                                // A non-empty page, whether from refresh or load-more, re-enables
                                // paging.
                                loadMore = true;
                                if(isLoadMore){
                                    mList.addAll(listBaseData.getData());
                                    adapter.loadMoreComplete();
                                }else {
                                    // Clearing and refilling mList, not assigning a new list,
                                    // keeps this field and the adapter on one shared list.
                                    mList.clear();
                                    mList.addAll(listBaseData.getData());
                                    adapter.setNewData(mList);
                                }
                            } else {
                                // When a refresh returns an empty page, nothing is cleared, so
                                // mList keeps its earlier rows.
                                if(isLoadMore){
                                    loadMore = false;
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else if(isLoadMore){
                            // A non-zero status on load-more is handled like an HTTP error. On
                            // refresh, only the spinner stop above applies.
                            mPage--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }


    private void initData() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        mList = new ArrayList<>();
        adapter = new MyActivityAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The empty view is chosen once here, from the network state at setup.
        adapter.setEmptyView(getEmptyView());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from page 0; getData(false) then replaces the rows.
                mPage = 0;
                getData(false);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Once loadMore is false, the adapter is told there is nothing more without
                // sending a request.
                if (loadMore) {
                    mPage++;
                    getData(true);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps that AntiShake.check flags for the same view id are dropped.
                if(AntiShake.check(view.getId()))
                    return;
                AttentionBean bean = mList.get(position);
                switch (view.getId()) {
                    case R.id.acReTop:
                    case R.id.acRe:
                        // Row data is a generic object, re-parsed from its toString() into a bean.
                        // resType 10 opens a web activity, 6 opens a column activity, and other
                        // types do nothing.
                        if(bean.getResType()==10){
                            ActvitiesListBean listBean = GsonUtil.fromJson(bean.getData().toString(),ActvitiesListBean.class);
                            // Times are compared in seconds. For example, at 1,000,500 ms the
                            // current time is 1000, so an endTime of 999 ignores the tap.
                            if (System.currentTimeMillis()/1000<listBean.getEndTime()){
                                ActivitiesActivity.jumpActivitiesActivity(MyActivityActivity.this, listBean.getUrl(), listBean.getTitle(),0);

                            }
                        }else if(bean.getResType()==6){
                            ColumnActivityBean activityBean = GsonUtil.fromJson(bean.getData().toString(),ColumnActivityBean.class);
                            if (System.currentTimeMillis()/1000<activityBean.getEndTime()){
                                // With a columnItemId of 0, the web page opens with "activityId="
                                // plus the id added to the URL's query.
                                if(activityBean.getColumnItemId()==0){
                                    // For example, URL "p?x=1" with id 7 becomes
                                    // "p?x=1&activityId=7", and "p" becomes "p?activityId=7". A
                                    // missing title is passed as an empty string.
                                    ActivitiesActivity.jumpActivitiesActivity(MyActivityActivity.this, activityBean.getUrl()+(activityBean.getUrl().contains("?")?"&":"?")+"activityId="+activityBean.getColumnActivityId(), !TextUtils.isEmpty(activityBean.getTitle())?activityBean.getTitle():"",0);
                                }else{
                                    // Builds a fresh bean with only the ids, title and URL needed
                                    // to open the live screen. With no paramArr, the URL is copied
                                    // unchanged.
                                    ColumnActivityBean columnActivityBean=new ColumnActivityBean();
                                    columnActivityBean.setColumnItemId(activityBean.getColumnItemId());
                                    columnActivityBean.setColumnId(activityBean.getColumnId());
                                    columnActivityBean.setTitle(!TextUtils.isEmpty(activityBean.getTitle())?activityBean.getTitle():"");
                                    // heContentId is joined with "&" when the URL already contains
                                    // "&" or "?", and with "?" otherwise. For example, "p?a=1&b=2"
                                    // becomes "p?a=1&b=2&heContentId=5", and "p" becomes
                                    // "p?heContentId=5".
                                    columnActivityBean.setUrl(bean.getParamArr() !=null?
                                            ((activityBean.getUrl().contains("&")||activityBean.getUrl().contains("?"))?activityBean.getUrl()+"&heContentId="+bean.getParamArr().getHeContentId():
                                                    activityBean.getUrl()+"?heContentId="+bean.getParamArr().getHeContentId()):activityBean.getUrl());
                                    columnActivityBean.setColumnActivityId(activityBean.getColumnActivityId());
                                    // Opens the column live screen with the row's isNotLive flag,
                                    // its column id, the new bean and a fixed source value of 4.
                                    ColumnLiveActivity.jumpColumnLiveActivity(MyActivityActivity.this,activityBean.getIsNotLive(),activityBean.getColumnId(), columnActivityBean,4);
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    private View getEmptyView() {
            // The empty layout is inflated against the list's parent without attaching it, so it
            // takes that parent's layout params.
            if (Utils.isNetAvailable()) {
                return LayoutInflater.from(mContext).inflate(R.layout.empty_activity, (ViewGroup) recyclerView.getParent(), false);
            } else {
                return LayoutInflater.from(mContext).inflate(R.layout.empty_no_net, (ViewGroup) recyclerView.getParent(), false);
            }
    }
    /**
     * Only stops the spinner when it is running; a null refreshLayout is skipped.
     */
    private void refresh() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * Both page-name methods return empty strings for this screen.
     */
    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
