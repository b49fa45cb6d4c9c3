/*
 * Column page of the index. Data loads only while the page is visible: the first time the page
 * becomes visible it calls getData, and a hidden refresh just stops the spinner. Each load
 * re-reads the TabFirstBean from the arguments, and its column id drives the content request. On
 * page 0, an ad request feeds mADData. addItem puts one ad in every five positions, and the flag
 * firstPageLoaded lets whichever reply comes last place the ads. The search button opens the
 * search screen with the same bean's check type and column id.
 */
package com.bramerix.cbn4android.fragment.zhuanshu;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.fu_neng.SearchActivity;
import com.bramerix.cbn4android.adapter.AttentionBasicsAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ADUserListBean;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.tab.TabFirstBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 索引-栏目页
 */

public class IndexColumeFragment extends BaseContentFragment<AttentionBean> {

    private TabFirstBean tabFirstBean;
    /**
     * Ads waiting to be placed; each entry's isInsert flag stops it from being placed twice.
     */
    private List<AttentionBean> mADData = new ArrayList<>();
    /**
     * Mirrors the latest setUserVisibleHint value; getData sends requests only while it is true.
     */
    private boolean isVisible = false;
    /**
     * True once addItem has run since the last page-0 load, so the ad callback knows the content
     * is already in.
     */
    private boolean firstPageLoaded = false;

    @Override
    public void init(View v, Bundle savedInstanceState) {
        // Set before super.init so the base setup sees it.
        switchScrolled = true;
        super.init(v, savedInstanceState);
        // The bean is read when the button is clicked, so the click uses whatever getData last
        // loaded from the arguments.
        mSearch.setOnClickListener((View vv) -> SearchActivity.jumpToSearchActivity(getActivity(), 1,
                tabFirstBean.getCheckType(), tabFirstBean.getData().getColumnId()));
    }

    @Override
    protected void getAttentionHead() {
    }

    @Override
    protected void getData(final int page) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read again on every load, so the request always uses the bean currently in the
            // arguments.
            tabFirstBean = (TabFirstBean) bundle.getSerializable("tabFirstBean");
        }
        if (isVisible) {
            // Reset so ads from this refresh wait for the new content rather than going into the
            // old list.
            if (page == 0)
                firstPageLoaded = false;
            if (page == 0)
                RetrofitManager.getInstance().createReq(HttpService.class)
                        .getADUserList(0, 20, 6, "1")
                        .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<ADUserListBean>() {
                    @Override
                    public void onSuccess(BaseData<ADUserListBean> data) {
                        mADData.clear();
                        for (int i = 0; i < data.getData().getData().size(); i++) {
                            JsonElement jsonElement = data.getData().getData().get(i);
                            AttentionBean attentionBean = new AttentionBean();
                            attentionBean.setResType(4);
                            attentionBean.setInsert(false);
                            attentionBean.setData(jsonElement);
                            mADData.add(attentionBean);
                        }
                        // If the content came first, addItem already ran without ads and is run
                        // again now; otherwise the content path places them.
                        if (firstPageLoaded) {
                            addItem();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A failed ad request is only logged; the page then shows content without
                        // ads.
                        LogUtils.i("123k", e.getMessage());
                    }
                });
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getCategoryContentAndPostVPL(tabFirstBean.getData().getColumnId(), 6, "1", page, 20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new GetHttpResultSubscriber());

        } else {
            // A hidden page sends no request, so the refresh spinner is stopped here instead of
            // waiting for a reply.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void addItem() {
        firstPageLoaded = true;
        for (int i = 0; i < mADData.size(); i++) {
            // Ad i goes to index 4, 9, 14, …. Earlier ads are already in the list, so four other
            // rows sit between neighbours. An index at or past the list's end is skipped, and that
            // ad stays unplaced for a later call.
            int adIndex = i * 5 + 4;
            if (adIndex < dataList.size() && !mADData.get(i).isInsert()) {
                dataList.add(adIndex, mADData.get(i));
                mADData.get(i).setInsert(true);
            }
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        AttentionBasicsAdapter attentionBasicsAdapter = new AttentionBasicsAdapter(getActivity(), dataList);
        attentionBasicsAdapter.setDeleteAttentionBasicAdClick(new AttentionBasicsAdapter.DeleteAttentionBasicAdClick() {
            @Override
            public void clickAd(int i) {
                // Removes the row at the position the adapter reports and redraws the whole
                // wrapped list, since positions after it shift.
                dataList.remove(i);
                loadMoreWrapper.notifyDataSetChanged();
            }
        });
        return attentionBasicsAdapter;
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getActivity());
        // The empty view shows the no-network version only if the network was down when it was
        // built.
        if (Utils.isNetAvailable()) {
            emptyView.setPicture(R.mipmap.ic_emt_program);
            emptyView.setFirstTxt(R.string.emt_pro_first_txt);
            emptyView.setSecondTxt(R.string.emt_second_noconetnt);
        } else {
            emptyView.setPicture(R.mipmap.placeholder_wifi);
            emptyView.setFirstTxt(R.string.emt_no_net);
            emptyView.setSecondTxt(R.string.emt_second_no_net);
        }
    }

    /**
     * Makes sure only the first time the page becomes visible starts a load; later visibility
     * changes only update isVisible.
     */
    private boolean isFrist = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the check below so the getData call it may trigger sees the page as
        // visible.
        isVisible = isVisibleToUser;
        if (isFrist && isVisibleToUser) {
            isFrist = false;
            getData(cPage);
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
}
