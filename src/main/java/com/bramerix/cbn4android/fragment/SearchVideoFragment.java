/*
 * Lists videos found by a search through the same SearchResultFragment hooks as the user search.
 * It differs only in the request it sends, the adapter it builds and the first line of its empty
 * state.
 */
package com.bramerix.cbn4android.fragment;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.VideoAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;

public class SearchVideoFragment extends SearchResultFragment {

    /**
     * Same request shape as the user search, but through getSearchVideo with 4 in place of 2.
     * pageNum comes from the base class and 20 stays fixed.
     */
    @Override
    protected void getData(int pageNum) {
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getSearchVideo(checkType, 4, uid, AppSharePreferences.getCurrentColumnId(), pageNum, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new BaseContentFragment.GetHttpResultSubscriber());
    }

    /**
     * VideoAdapter receives the inherited dataList and uid, plus the fixed values 2 and 1.
     */
    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new VideoAdapter(dataList,getActivity(), 2, uid, 1);

    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_search);
        emptyView.setFirstTxt(R.string.emt_search_first_txt);
        emptyView.setSecondTxt(R.string.emt_search_second_txt);
    }

    @Override
    protected String getPageName() {
        return "搜索视频";
    }

    @Override
    protected String getPageNumberName() {
        return "33";
    }
}
