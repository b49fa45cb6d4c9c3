/*
 * mPage and isEnd are shared between pull-to-refresh, the endless scroll listener and the two
 * response handlers of getData. Refresh starts again at page 0, and scrolling asks for mPage. The
 * success handler replaces or extends mList, chooses between the empty view and the list, and
 * decides whether another page may follow. The adapter is wrapped in a LoadMoreWrapper; the
 * RecyclerView shows the wrapper, which draws the footer state and the empty view.
 */
package com.bramerix.cbn4android.activity.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.AttentionBasicsAdapter;
import com.bramerix.cbn4android.adapter.LoadMoreWrapper;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.CBNSwipeRefreshLayout;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.EndlessRecyclerOnScrollListener;
import com.bramerix.cbn4android.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: what the user marked as favourite in the current column (getMyFavarite), 20 a page,
 * shown with the home feed's cards.
 */
public class MyFavariteActivity extends UMBaseActivity {

    private TitleView titleView;
    private CBNSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadMoreWrapper loadMoreWrapper;
    private EmptyView emptyView;
    /**
     * The same list the adapter draws; after any change the wrapper must be notified.
     */
    private List<AttentionBean> mList = new ArrayList<>();
    /**
     * Page to ask for next, counted from 0; it grows only after a full page.
     */
    private int mPage = 0;
    /**
     * Set while a page is on its way or after the last page, so scrolling asks for no more.
     */
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favarite);
        titleView = findViewById(R.id.favarite_title);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        titleView.setTitleText("我的收藏");
        AttentionBasicsAdapter adapter = new AttentionBasicsAdapter(this, mList);
        adapter.setDeleteAttentionBasicAdClick(new AttentionBasicsAdapter.DeleteAttentionBasicAdClick() {
            @Override
            public void clickAd(int i) {
                // Drops the row from the shared list and redraws through the wrapper, which is the
                // RecyclerView's adapter.
                mList.remove(i);
                loadMoreWrapper.notifyDataSetChanged();
            }
        });
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(loadMoreWrapper);
        // The empty view's look is chosen once, by the network state at creation; later changes in
        // connectivity don't alter it.
        emptyView = new EmptyView(this);
        if (Utils.isNetAvailable()) {
            emptyView.setPicture(R.mipmap.ic_emt_collect);
            emptyView.setFirstTxt(R.string.emt_pro_first_txt);
            emptyView.setSecondTxt(R.string.emt_second_noconetnt);
        } else {
            emptyView.setPicture(R.mipmap.placeholder_wifi);
            emptyView.setFirstTxt(R.string.emt_no_net);
            emptyView.setSecondTxt(R.string.emt_second_no_net);
        }
        refreshLayout.setOnRefreshListener(() -> {
            mPage = 0;
            isEnd = false;
            getData();
        });
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (isEnd) return;
                // Set before the request so further scroll events don't send the same page twice.
                isEnd = true;
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Column id, check type and user id come from the stored preferences; 20 is the page size
        // the success handler tests against.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getMyFavarite(AppSharePreferences.getCurrentColumnId(), AppSharePreferences.getCheckType(), AppSharePreferences.getUserId(), mPage, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<AttentionBean>> data) {
                        refreshLayout.setRefreshing(false);
                        // Null data leaves the list, the page and isEnd as they are.
                        if (data.getData() == null) return;
                        // Page 0 (first load or refresh) replaces the list; later pages append.
                        if (mPage == 0) mList.clear();
                        mList.addAll(data.getData());
                        if (mList.isEmpty()) {
                            loadMoreWrapper.setEmptyView(emptyView);
                        } else {
                            loadMoreWrapper.setUseEmpty(false);
                        }
                        // A full page of 20 means there may be more.
                        if (data.getData().size() >= 20) {
                            // E.g. 20 items at page 0 move mPage to 1 and free scrolling again,
                            // while 7 items show the end footer and keep isEnd set until the next
                            // refresh.
                            mPage++;
                            isEnd = false;
                            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
                        } else {
                            isEnd = true;
                            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        // Frees scrolling so the next scroll retries the same page, since mPage
                        // was not advanced.
                        isEnd = false;
                        if (mList.isEmpty()) {
                            // The empty view appears only when nothing is shown yet; rows already
                            // loaded stay on error.
                            loadMoreWrapper.setEmptyView(emptyView);
                        }
                        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
                    }
                });
    }

    @Override
    protected String getPageName() {
        return "我的收藏";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
