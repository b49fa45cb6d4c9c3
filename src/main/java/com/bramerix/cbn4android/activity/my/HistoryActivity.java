/*
 * Shows the signed-in user's viewing history as a paged, pull-to-refresh list in which entries sit
 * under date header rows. onCreate shows a loading dialog, builds the list in initData and
 * requests page 0. getData fetches pages of 20 entries and passes each page to setData. setData
 * flattens each page into mList, adding each date header once and skipping content ids it has
 * already seen; the adapter renders mList directly. Pull-to-refresh resets the paging state and
 * reloads, while scrolling to the end asks for the next page until a page comes back empty or
 * fails. Tapping a video or column row opens its detail screen with the rows below it passed
 * along, and a long press offers to delete the entry on the server.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.LookBackCoulmnActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.adapter.my.FootPrintAdapter;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.my.FootPrintBean;
import com.bramerix.cbn4android.bean.my.FootPrintItemBean;
import com.bramerix.cbn4android.fragment.dialogFragment.LoadFragmentDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.OneButtonDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.SelectUtils;
import com.bramerix.cbn4android.view.MyLoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends UMBaseActivity {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private FootPrintAdapter adapter;
    /**
     * Flat row list shared with the adapter by reference. Header rows and history entries sit side
     * by side in it, so positions from adapter callbacks index straight into it.
     */
    private List<FootPrintItemBean> mList;
    /**
     * Zero-based page index sent to the server. It is incremented before each load-more request
     * and reset to 0 on refresh.
     */
    private int mPage = 0;
    /**
     * Set to false after an empty or failed load-more page; while false, a scroll to the end marks
     * loading as ended instead of calling the server. Any non-empty page sets it back to true.
     */
    private boolean loadMore = true;
    /**
     * Content ids already placed in mList; only the keys matter, and the empty-string values are
     * placeholders. It keeps an entry that appears on two pages from being listed twice.
     */
    public Map<String, String> listMap;
    /**
     * Records whether each of the three date headers is already in mList. The flags persist across
     * pages, so a group that spans pages gets one header; refresh clears them.
     */
    private boolean isAddToday,isAddYesterday,isAddEarlier = false;

    /**
     * Shown only until the first response arrives, then nulled so later responses skip it.
     */
    private LoadFragmentDialog loadFragmentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        listMap = new ArrayMap<>();
        loadFragmentDialog = LoadFragmentDialog.getInstance(false);
        loadFragmentDialog.show(getSupportFragmentManager(), "loadFragmentDialog");
        // initData must run before getData, because getData's callbacks use adapter and mList,
        // which initData creates.
        initData();
        getData(false);

    }

    /**
     * isLoadMore chooses between appending the next page and replacing the whole list. Column id,
     * check type and user id are read from shared preferences on every call, and the page size is
     * fixed at 20.
     */
    private void getData(final boolean isLoadMore) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getUserHistoryList(AppSharePreferences.getCurrentColumnId(), AppSharePreferences.getCheckType(), AppSharePreferences.getUserId(), mPage, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<FootPrintBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<FootPrintBean>> data) {
                        if (loadFragmentDialog != null) {
                            loadFragmentDialog.dismiss();
                            loadFragmentDialog = null;
                        }
                        // The empty view was hidden in initData so it would not appear before any
                        // data arrived; once a response is in, it is made visible.
                        adapter.getEmptyView().setVisibility(View.VISIBLE);
                        // Stops the pull-to-refresh spinner whatever the status code is.
                        refresh();
                        if (data.getStatusCode() == 0) {
                            if (data.getData().size() > 0) {
                                // A non-empty page turns paging back on, for example when a
                                // refresh follows a list that had reached its end.
                                loadMore = true;
                                if (isLoadMore) {
                                    setData(data,true);
                                    adapter.loadMoreComplete();
                                } else {
                                    // A first load or a refresh replaces everything. setData then
                                    // rebuilds the rows against the header flags and listMap that
                                    // the refresh listener has just reset.
                                    mList.clear();
                                    setData(data,false);
                                    adapter.setNewData(mList);
                                }
                            } else {
                                adapter.getEmptyView().setVisibility(View.VISIBLE);
                                // An empty page during paging means the end has been reached:
                                // paging stops and the footer shows its end state.
                                if (isLoadMore) {
                                    loadMore = false;
                                    adapter.loadMoreEnd();
                                } else {
                                    // An empty first page empties the list, which leaves only the
                                    // empty view.
                                    mList.clear();
                                    adapter.setNewData(mList);
                                }
                            }
                        } else if (isLoadMore) {
                            loadMore = false;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        if (loadFragmentDialog != null) {
                            loadFragmentDialog.dismiss();
                            loadFragmentDialog = null;
                        }
                        adapter.getEmptyView().setVisibility(View.VISIBLE);
                        // On a network error during load-more, the footer shows the failure and
                        // paging stops. On a first load only the spinner is stopped, and the
                        // current rows stay.
                        if (isLoadMore) {
                            loadMore = false;
                            adapter.loadMoreFail();
                        } else {
                            refresh();
                        }
                    }
                });
    }

    /**
     * Appends one page to mList. Each FootPrintBean is a titled group whose title becomes a header
     * row, followed by its entries. Example: page 0 has a group with the first known title and
     * entries A and B, and page 1 repeats that title with B and C. Page 1 adds no header, skips B
     * through listMap and appends only C, giving header, A, B, C.
     */
    private void setData(BaseData<List<FootPrintBean>> data,boolean isLoadMore) {
        for (int i = 0; i < data.getData().size(); i++) {
            String title = data.getData().get(i).getTitle();
            // Each date group title is added once as a header row, marked by history id "aa"
            if(!TextUtils.isEmpty(title)){
                // Only the three known titles produce a header. Any other non-empty title adds no
                // header row, but its entries are still appended.
                if("今天".equals(title)){
                    if(!isAddToday) {
                        FootPrintItemBean footPrintItemBean = new FootPrintItemBean();
                        footPrintItemBean.setHistoryId("aa");
                        footPrintItemBean.setContentId(title);
                        mList.add(footPrintItemBean);
                        isAddToday = true;
                    }
                }else if("昨天".equals(title)){
                    if(!isAddYesterday) {
                        FootPrintItemBean footPrintItemBean = new FootPrintItemBean();
                        footPrintItemBean.setHistoryId("aa");
                        footPrintItemBean.setContentId(title);
                        mList.add(footPrintItemBean);
                        isAddYesterday = true;
                    }
                }else if("更早".equals(title)){
                    if(!isAddEarlier) {
                        FootPrintItemBean footPrintItemBean = new FootPrintItemBean();
                        footPrintItemBean.setHistoryId("aa");
                        footPrintItemBean.setContentId(title);
                        mList.add(footPrintItemBean);
                        isAddEarlier = true;
                    }
                }
            }
            // Entries are added in server order. A content id already seen on this page or an
            // earlier one since the last refresh is dropped.
            for (int j = 0; j < data.getData().get(i).getData().size(); j++) {
                if (!listMap.containsKey(data.getData().get(i).getData().get(j).getContentId())) {
                    listMap.put(data.getData().get(i).getData().get(j).getContentId(), "");
                    mList.add(data.getData().get(i).getData().get(j));
                }
            }
        }
    }

    /**
     * Builds the adapter around mList and wires the refresh, paging, tap and long-press handlers.
     */
    private void initData() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_CC1042));
        mList = new ArrayList<>();
        adapter = new FootPrintAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The empty layout is chosen once here from the network state (see getEmptyView) and is
        // not chosen again on later refreshes.
        adapter.setEmptyView(getEmptyView());
        adapter.getEmptyView().setVisibility(View.GONE);
        adapter.setLoadMoreView(new MyLoadMoreView());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets all paging state. Without clearing listMap, every entry seen
                // before would be filtered out of the reloaded first page; without resetting the
                // flags, no headers would be added again.
                mPage = 0;
                isAddToday = false;
                isAddYesterday = false;
                isAddEarlier = false;
                listMap.clear();
                getData(false);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadMore) {
                    // After pages 0 and 1 have loaded, the next scroll to the end requests page 2.
                    mPage = mPage + 1;
                    getData(true);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // When AntiShake.check returns true for this view id, the tap is dropped.
                if (AntiShake.check(view.getId())) {
                    return;
                }
                switch (view.getId()){
                    case R.id.vContent:
                        // Only resource types 3 and 5 open a screen; any other type falls through
                        // with no action.
                        switch (mList.get(position).getResType()){
                            case 3:
                                Intent intentV = new Intent(HistoryActivity.this, VideoDetailActivity.class);
                                intentV.putExtra("cId", mList.get(position).getContentId());
                                intentV.putExtra("videoFrom", 0);
                                intentV.putExtra("isScroll",0);
                                intentV.putExtra("checkType", AppSharePreferences.getCheckType());
                                // The rows after the tapped one are sent as cList. For example,
                                // with 6 rows and a tap at position 2, rows 3 to 5 are passed; a
                                // tap on the last row sends no cList.
                                int index_A = position+1;
                                if(index_A<mList.size()){
                                    intentV.putExtra("cList", GsonUtil.toJson(SelectUtils.selectVideoDetailListFormFootPrintAdapter(mList.subList(index_A,mList.size()))));
                                }
                                // The row's thumbnail is shared with the next screen under the
                                // transition name abListImg.
                                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(HistoryActivity.this, view.findViewById(R.id.hvideoImage), "abListImg");
                                startActivity(intentV, optionsCompat.toBundle());
                                break;
                            // Sends the same extras as the video case but opens the column
                            // playback screen.
                            case 5:
                                Intent intentP = new Intent(HistoryActivity.this, LookBackCoulmnActivity.class);
                                intentP.putExtra("cId", mList.get(position).getContentId());
                                intentP.putExtra("videoFrom", 0);
                                intentP.putExtra("isScroll",0);
                                intentP.putExtra("checkType",AppSharePreferences.getCheckType());
                                int index_B = position+1;
                                if(index_B<mList.size()){
                                    intentP.putExtra("cList", GsonUtil.toJson(SelectUtils.selectVideoDetailListFormFootPrintAdapter(mList.subList(index_B,mList.size()))));
                                }
                                ActivityOptionsCompat optionsCompat_c = ActivityOptionsCompat.makeSceneTransitionAnimation(HistoryActivity.this, view.findViewById(R.id.hvideoImage), "abListImg");
                                startActivity(intentP, optionsCompat_c.toBundle());
                                break;
                        }
                        break;
                }
            }
        });

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Each long press shows a new confirm dialog. Its single button deletes the row at
                // the position captured here, then closes the dialog.
                final OneButtonDialog oneButtonDialog = OneButtonDialog.getInstances();
                oneButtonDialog.show(getSupportFragmentManager(), "oneButtonDialog");
                oneButtonDialog.setClickOneButtonLister(new OneButtonDialog.ClickOneButtonLister() {
                    @Override
                    public void clickOneLister() {
                        deleteHis(position);
                        oneButtonDialog.dismiss();
                    }
                });
                // Returning true consumes the long press, so it is not also handled as a tap.
                return true;
            }
        });
    }

    /**
     * Deletes one history entry on the server by its history id; on status 0 it removes the row
     * locally and shows a success tip. The row object is captured before the request, so the later
     * removal matches by identity rather than by a position that may have shifted during the call.
     */
    private void deleteHis(final int position) {
        final FootPrintItemBean item = mList.get(position);
        RetrofitManager.getInstance().createReq(HttpService.class)
                .delUserHistory(AppSharePreferences.getUserId(), item.getHistoryId())
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpBaseResultSubscriber() {
                    @Override
                    public void onSuccess(BaseData data) {
                        if(data.getStatusCode()==0){
                            TipMessageFragmentDialog.newInstance("删除成功").show(getSupportFragmentManager(),"tipMessageFragmentDialog");
                            // When exactly two rows remain, both are dropped rather than only the
                            // deleted one. If those rows are a header and its single entry, no
                            // header is left without entries.
                            if(mList.size()==2){
                                mList.clear();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            mList.remove(item);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }


    /**
     * Picks the empty-history layout or the no-network layout from the connection state at call
     * time. The layout is inflated against the RecyclerView's parent but not attached to it.
     */
    private View getEmptyView() {
        if(Utils.isNetAvailable()){
            return LayoutInflater.from(mContext).inflate(R.layout.empty_history,(ViewGroup) recyclerView.getParent(),false);
        }else{
            return LayoutInflater.from(mContext).inflate(R.layout.empty_no_net,(ViewGroup) recyclerView.getParent(),false);
        }
    }

    private void refresh() {
        // Guards against refreshLayout being null, which the binder's unbind sets it to.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    @Override
    protected String getCurrentPageName() {
        // Also stores the name in the inherited currentPageName field as a side effect.
        currentPageName = EventPageName.MINE_PLAY_HISTORY;
        return currentPageName;
    }

    @Override
    protected void addLocalPageEvent() {
        // Records a page event for this screen with the inherited bSt and bEt values.
        EventUtils.createTypeFive(bSt,bEt, EventPageName.MINE_PLAY_HISTORY);
    }

    /**
     * Starts this screen from any context. No extras are needed, because every request parameter
     * comes from shared preferences.
     */
    public static void jumpHistoryActivity(Context context){
        context.startActivity(new Intent(context,HistoryActivity.class));
    }
}
