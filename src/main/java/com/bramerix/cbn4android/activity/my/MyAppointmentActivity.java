/*
 * Shows the user's appointments in a paged RecyclerView with pull-to-refresh, load-more and a
 * cancel button on each row. onCreate sets up the adapter and listeners through initData, then
 * requests page 0. A refresh resets mPage and replaces the list, while load-more advances mPage
 * and appends to it. Every page passes through setData, which drops items that start before
 * DateUtils.getTodayTime() and marks the first item of each day to show a date title. mList is
 * read by the paging callbacks and by cancelAppointment, so removals and title flags must stay in
 * step with the rows on screen.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.MyAppointmentAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.my.AppointmentBean;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.view.MyLoadMoreView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MyAppointmentActivity extends UMBaseActivity {

    /**
     * Assigned by MyAppointmentActivity_ViewBinding from R.id.swipe_refresh; initData uses it
     * directly, so it must already be bound by then, and unbind sets it back to null.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Zero-based page index sent with each list request: a refresh sets it to 0, each load-more
     * adds 1, and a failed load-more takes that 1 away again.
     */
    private int mPage = 0;
    /**
     * Page size sent with every list request, so each page asks for up to 40 items.
     */
    private int mSize = 40;
    /**
     * False after a load-more page comes back empty, so later load-more requests end
     * without a network call. Any non-empty page sets it back to true.
     */
    private boolean loadMore = true;
    private MyAppointmentAdapter adapter;
    /**
     * Passed to the adapter at construction and again through setNewData; the click and cancel
     * code reads mList.get(position) as the row at that adapter position.
     */
    private List<AppointmentBean> mList;

    /**
     * Starts this screen from any Context with an explicit Intent and no extras.
     */
    public static void actionStart(Context context){
        context.startActivity(new Intent(context,MyAppointmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointment);
        // Must run before getData, because it creates mList and the adapter that the request
        // callbacks write into.
        initData();
        // false asks for a full load, so the response replaces mList instead of being appended to
        // it.
        getData(false);
    }


    private void initData() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        mList = new ArrayList<>();
        adapter = new MyAppointmentAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The empty view is chosen once, from network availability at this moment: the no-network
        // layout when offline, the empty-appointment layout otherwise; later refreshes do not
        // choose again.
        adapter.setEmptyView(getEmptyView());
        adapter.setLoadMoreView(new MyLoadMoreView());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from the first page and replaces the whole
                // list.
                mPage = 0;
                getData(false);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after a load-more page comes back empty, loadMore is false, so reaching
                // the end only calls loadMoreEnd; no request is sent until a refresh returns a
                // non-empty page.
                if (loadMore) {
                    mPage += 1;
                    getData(true);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click is dropped when AntiShake.check returns true for the view's id.
                if (AntiShake.check(view.getId())) return;
                if (view.getId() == R.id.item_appointment_cancel) {
                    // Passes the row's resType and its liveId as a string, plus the position,
                    // which cancelAppointment needs to move the day title before it removes the
                    // row.
                    cancelAppointment(mList.get(position).getResType(),String.valueOf(mList.get(position).getLiveId()),position);
                }
            }
        });
    }

    private View getEmptyView() {
        View view;
        if (Utils.isNetAvailable()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.empty_appointment, (ViewGroup) recyclerView.getParent(), false);
        } else
            view = LayoutInflater.from(mContext).inflate(R.layout.empty_no_net, (ViewGroup) recyclerView.getParent(), false);
        return view;
    }

    /**
     * Asks the server to cancel one appointment. A loading dialog is shown first and each callback
     * dismisses it. Only status code 0 removes the row; any other code leaves the list as it is,
     * and a network error also shows a failure tip.
     */
    private void cancelAppointment(int resType,String liveId,int position) {
        showLoadingDialog();
        RetrofitManager.getInstance().createReq(HttpService.class)
                .delUserLiveSchedule(resType,liveId,AppSharePreferences.getCheckType())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        dismissLoadingDialog();
                        if (data.getStatusCode() == 0) {
                            // Runs only when a row follows this one. If the removed row carried
                            // its day's title, the next row gets it. Example: rows A1(title), A2,
                            // B1(title); cancelling A1 at position 0 flags A2, which then heads
                            // day A. If the next row is B1, it already has a title and nothing
                            // changes.
                            if (mList.size() != position + 1) {
                                //删除整天的直播需要显示下一天的时间
                                if (mList.get(position).isShowTitle()) {
                                    AppointmentBean appointmentBean = mList.get(position + 1);
                                    appointmentBean.setShowTitle(true);
                                    mList.set(position + 1, appointmentBean);
                                }
                            }
                            // Runs after the title move, because position + 1 refers to the right
                            // row only until the list shrinks.
                            adapter.remove(position);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        dismissLoadingDialog();
                        TipMessageFragmentDialog.newInstance("取消预约失败").show(getSupportFragmentManager(),"tipMessageFragmentDialog");
                    }

                });
    }


    /**
     * 请求我的预约
     */
    private void getData(final boolean isLoadMore) {
        // Requests page mPage of mSize items for the stored column id and check type. Any
        // successful response stops the refresh spinner; an error stops it only on a full load.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getAppointmentList(AppSharePreferences.getCurrentColumnId(),AppSharePreferences.getCheckType(), mPage, mSize)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AppointmentBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AppointmentBean>> data) {
                        refresh();
                        if (data.getStatusCode() == 0) {
                            // Emptiness is judged on the raw response, before setData filters out
                            // past items. A page whose items all start before today therefore adds
                            // no rows but keeps paging on.
                            if (data.getData().size() > 0) {
                                loadMore = true;
                                if (isLoadMore) {
                                    // Append path: setData adds the filtered items to mList, then
                                    // the adapter redraws everything and ends its load-more
                                    // spinner.
                                    setData(data,true);
                                    adapter.notifyDataSetChanged();
                                    adapter.loadMoreComplete();
                                } else {
                                    // Clearing first keeps a refresh from duplicating rows, since
                                    // setData only appends.
                                    mList.clear();
                                    setData(data,false);
                                    adapter.setNewData(mList);
                                }
                            } else {
                                // An empty first page or refresh clears the list, so the empty
                                // view shows. Only an empty load-more page ends paging.
                                if (isLoadMore) {
                                    loadMore = false;
                                    adapter.loadMoreEnd();
                                } else {
                                    mList.clear();
                                    adapter.setNewData(mList);
                                }
                            }
                        } else if (isLoadMore) {
                            mPage -= 1;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A failed load-more steps the page back, so a retry requests the same
                        // page again.
                        if (isLoadMore) {
                            mPage -= 1;
                            adapter.loadMoreFail();
                        } else {
                            // A failed full load only stops the spinner; the old rows stay on
                            // screen.
                            refresh();
                        }
                    }
                });
    }

    /**
     * 为数据设置title标题，用于展示
     * @param data
     * @param isLoadMore
     */
    private void setData(BaseData<List<AppointmentBean>> data,boolean isLoadMore) {
        // Items whose getStartTime() is below DateUtils.getTodayTime() are dropped. Each kept item
        // is compared with the one before it through DateUtils.isSameDay, using its start time
        // multiplied by 1000 as a string. Example: kept items on days A, A, B in a fresh load get
        // titles true, false, true. A ParseException is printed, and then nothing from this page
        // reaches mList.
        try {
            List<AppointmentBean>  temp;
            if (data.getData().size() > 0) {
                List dataTemp = new ArrayList();
                temp = data.getData();
                for (AppointmentBean bean : temp) {
                    //筛选掉已经发布的
                    if (DateUtils.getTodayTime() <= bean.getStartTime()) {
                        dataTemp.add(bean);
                    }
                }
                for (int i = 0; i < dataTemp.size(); i++) {
                    AppointmentBean bean  = (AppointmentBean)dataTemp.get(i);
                    // The first kept item of a fresh load always shows a title. On load-more it is
                    // compared with the current last row of mList, so a day split across two pages
                    // gets only one header.
                    if (i == 0) {
                        //如果是加载更多则判断第一个数据与上一次的最后一个数据是否同一天
                        if (isLoadMore) {
                            if (DateUtils.isSameDay(String.valueOf(bean.getStartTime() * 1000), String.valueOf(mList.get(mList.size()-1).getStartTime() * 1000))) {
                                bean.setShowTitle(false);
                            } else {
                                bean.setShowTitle(true);
                            }
                        } else {
                            bean.setShowTitle(true);
                            dataTemp.set(i,bean);
                        }
                    } else {
                        if (DateUtils.isSameDay(String.valueOf(bean.getStartTime() * 1000), String.valueOf(((AppointmentBean)dataTemp.get(i-1)).getStartTime() * 1000))) {
                            bean.setShowTitle(false);
                        }else {
                            bean.setShowTitle(true);
                        }
                        dataTemp.set(i,bean);
                    }
                }
                // Appends the page; callers clear mList first when a page should replace it.
                mList.addAll(dataTemp);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops the pull-to-refresh spinner if it is showing. The null check covers a callback that
     * arrives after unbind has cleared the field.
     */
    private void refresh() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }
    /**
     * Both page-name hooks required by UMBaseActivity return empty strings on this screen.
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
