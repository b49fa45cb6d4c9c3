/*
 * Shows the live room's recommendation list and routes taps on its items by each item's resType:
 * some types open a screen directly, others go to the two listener interfaces set from outside.
 * The view fields are filled by LiveRecommendFragment_ViewBinding and init does nothing, so
 * initData must be called after binding. upDataLiveRecomendData does nothing until initData has
 * created the list and the adapter. New data is then written into the same list object the adapter
 * was built with, and the empty view is toggled to match.
 */
package com.bramerix.cbn4android.fragment.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.column.ColumnVideoActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.column.ColumnRecomendAdapter;
import com.bramerix.cbn4android.base.UMBaseFragment;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 直播间为你推荐
 */
public class LiveRecommendFragment extends UMBaseFragment {

    /**
     * Empty-state layout that is made visible whenever the list has no items.
     */
    LinearLayout tlf_no;
    RecyclerView mContentRecyclerView;

    private ColumnBean mColumnBean;

    private List<AttentionBean> mRecommendList;

    private ColumnRecomendAdapter mRecommendVideoAdapter;

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    private ClickRecomendLister clickRecomendLister;

    public LiveRecommendFragment() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tvlist_layout_fragment;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {

    }

    /**
     * Each call empties mRecommendList, creating it on the first call; the adapter is built only
     * on the first call, around that same list.
     */
    public void initData(ColumnBean columnBean) {
        this.mColumnBean = columnBean;

        if (mRecommendList == null) {
            mRecommendList = new ArrayList<>();
        } else {
            mRecommendList.clear();
        }

        initAdapter();

    }

    private void initAdapter() {
        if (mRecommendVideoAdapter == null) {
            // Built around mRecommendList; every other method changes that list's contents in
            // place and then notifies the adapter.
            mRecommendVideoAdapter = new ColumnRecomendAdapter(mRecommendList);

            mContentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mContentRecyclerView.setAdapter(mRecommendVideoAdapter);

        }

        // Runs on every initData call, so a list that was just emptied is redrawn empty.
        mRecommendVideoAdapter.notifyDataSetChanged();

        // Replaces the click listener on each call, so repeated initData calls still leave a
        // single listener.
        mRecommendVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (AntiShake.check(view.getId())) {  //判断是否多次点击
                    return;
                }
                // Guards only against an empty list; the position comes from the adapter.
                if (mRecommendList.size() > 0) {
                    clickPos(position, mRecommendList.get(position));
                }
            }
        });

        // Only ever shows the empty view; hiding it again is left to upDataLiveRecomendData.
        if (mRecommendList.size() == 0) {
            tlf_no.setVisibility(View.VISIBLE);
        }
    }

    private void clickPos(int position, AttentionBean attentionBean) {
        // resType 3: the item's data is turned into a string, parsed by GsonUtil as ContentDto,
        // and its contentId opens ColumnVideoActivity.
        if (attentionBean.getResType() == 3) {
            ContentDto contentDto = GsonUtil.fromJson(attentionBean.getData().toString(), ContentDto.class);
            ColumnVideoActivity.Companion.startColumnVideoActivity(getActivity(), contentDto.getContentId());
        } else if (attentionBean.getResType() == 6) {
            ColumnActivityBean columnActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
            if (columnActivityBean.getType() == 8) {
                ActivitiesActivity.jumpActivitiesActivity(getContext(), columnActivityBean.getUrl(), "");
            } else {
                if (clickRecomendLister != null)
                    clickRecomendLister.clcikPos(position);
            }
        } else if (attentionBean.getResType() == 12) {
            if (clickRecomendLister != null)
                clickRecomendLister.clcikPos(position);
        } else if (attentionBean.getResType() == 18) {
            UserLiveThemeBean bean = GsonUtil.fromJson(attentionBean.getData().toString(), UserLiveThemeBean.class);
            ColumnLiveActivity.jumpColumnLiveActivity(getContext(), "0", bean.getColumnObj().getColumnId(), null, 1, 13, bean.getLiveStreamId());
        } else {
            if (clickRecomendActivityLister != null) {
                ColumnActivityBean columnActivityBean = GsonUtil.fromJson(attentionBean.getData().toString(), ColumnActivityBean.class);
                clickRecomendActivityLister.recomendActivityLister(columnActivityBean);
            }
        }
    }

    /**
     * 更新直播间推荐数据
     *
     * @param list
     */
    public void upDataLiveRecomendData(List<AttentionBean> list) {
        // Before initData both are null, so the update is dropped.
        if (mRecommendList != null && mRecommendVideoAdapter != null) {
            mRecommendList.clear();
            mRecommendList.addAll(list);
            mRecommendVideoAdapter.notifyDataSetChanged();

            // Unlike initAdapter, this also hides the empty view once items arrive.
            if (mRecommendList.size() == 0) {
                tlf_no.setVisibility(View.VISIBLE);
            }else {
                tlf_no.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 直播间推荐点击专栏和视频刷新
     */
    public interface ClickRecomendLister {
        /**
         * Receives the tapped position for resType 12, and for resType 6 items whose type is not
         * 8.
         */
        void clcikPos(int pos);
    }

    private ClickRecomendActivityLister clickRecomendActivityLister;

    /**
     * 直播间推荐点击活动刷新
     */
    public interface ClickRecomendActivityLister {
        /**
         * Receives the parsed ColumnActivityBean for any resType that clickPos does not handle
         * otherwise.
         */
        void recomendActivityLister(ColumnActivityBean columnActivityBean);
    }

    public void setClickRecomendActivityLister(ClickRecomendActivityLister clickRecomendActivityLister) {
        this.clickRecomendActivityLister = clickRecomendActivityLister;
    }

    public void setClickRecomendLister(ClickRecomendLister clickRecomendLister) {
        this.clickRecomendLister = clickRecomendLister;
    }
}
