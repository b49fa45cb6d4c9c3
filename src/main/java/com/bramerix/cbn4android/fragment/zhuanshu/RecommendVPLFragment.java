/*
 * Loads the posts and programmes of one home-page category lazily, requesting nothing until the
 * tab first becomes visible. setUserVisibleHint records visibility and makes the first request
 * once the view exists; getData then asks getCategoryContentAndPostVPL for the current column,
 * platform, category uid and page, 20 items a page. After that first load, refreshes and load-more
 * go through without the visibility check.
 */
package com.bramerix.cbn4android.fragment.zhuanshu;

import android.support.v7.widget.RecyclerView;

import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.AttentionBasicsAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * 首页推荐-分类页: the topics and programmes of one category of the home page (type RECOMEND_VPL).
 * uid holds the category id, the arguments' checkType the platform.
 */
public class RecommendVPLFragment extends BaseContentFragment<AttentionBean> {

    /**
     * isVisible mirrors the last visibility hint; isFrist stays true until the first request goes
     * out.
     */
    private boolean isVisible = false;
    private boolean isFrist = true;

    @Override
    protected void getAttentionHead() {
    }

    @Override
    protected void getData(int page) {
        // Loads only once the tab has been shown, like the other home tabs.
        if (!isVisible && isFrist) {
            // Turns the spinner off, since no request follows here to turn it off.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        isFrist = false;
        // The arguments' checkType wins; without arguments or that key the inherited checkType is
        // used.
        int platCheckType = getArguments() != null ? getArguments().getInt("checkType", checkType) : checkType;
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getCategoryContentAndPostVPL(AppSharePreferences.getCurrentColumnId(), platCheckType, uid, page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        AttentionBasicsAdapter attentionBasicsAdapter = new AttentionBasicsAdapter(getActivity(), dataList);
        attentionBasicsAdapter.setDeleteAttentionBasicAdClick(new AttentionBasicsAdapter.DeleteAttentionBasicAdClick() {
            @Override
            public void clickAd(int i) {
                // Removes the ad row at index i and redraws the whole list through
                // loadMoreWrapper.
                dataList.remove(i);
                loadMoreWrapper.notifyDataSetChanged();
            }
        });
        return attentionBasicsAdapter;
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getActivity());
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // A non-null swipeRefreshLayout shows the view is built; a hint that arrives earlier is
        // only recorded in isVisible.
        if (isFrist && isVisibleToUser && swipeRefreshLayout != null) {
            getData(cPage);
        }
    }

    @Override
    protected String getPageName() {
        // E.g. topName "Home" and fragmentName "Tech" give "Home-Tech"; without topName the name
        // is fragmentName alone.
        return topName == null ? fragmentName : topName + "-" + fragmentName;
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
