/*
 * Video tab of the search results, built like the movie tab but with its own adapter, request and
 * labels. The arguments checkType and columnId are read before the base init runs. Each
 * getData(page) then asks for one page of 20 rows for the value in uid. The base class's
 * GetHttpResultSubscriber handles the reply, using the VideoDetailListAdapter built in newAdapter.
 */
package com.bramerix.cbn4android.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.VideoDetailListAdapter;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.fragment.SearchResultFragment;

/**
 * @描述：搜索结果-视频
 */

public class SearchVideoFragment extends SearchResultFragment {

    private VideoDetailListAdapter videoAdapter;
    public int checkType;
    public int columnId;

    @Override
    public void init(View v, Bundle savedInstanceState) {
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            // With no arguments, both fields stay 0. They are read before super.init so they are
            // already set when the base setup runs.
            checkType = mArguments.getInt("checkType");
            columnId = mArguments.getInt("columnId");
        }
        super.init(v, savedInstanceState);
    }

    @Override
    protected void getData(int page) {
        // Skipped until newAdapter has created the adapter; after that it gets the same uid the
        // request is about to use.
        if (null != videoAdapter)
            videoAdapter.setSearchMsg(uid);
        // The fixed argument 4 separates this request from the movie tab's 3; 20 is the page size.
        RetrofitManager.getInstance().createReq(HttpService.class).getSearchVideo(checkType, 4, uid, columnId,page, 20)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        videoAdapter = new VideoDetailListAdapter(dataList, mContext,0);
        return videoAdapter;
    }

    @Override
    protected void addFragmentLocalPageEvent() {
        // The label ends in content, not program as in the movie tab, so the two tabs are counted
        // apart.
        EventUtils.createTypeFive(bSt,bEt, EventPageName.SEARCH_RESULT_CHANNEL+"content");
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_search);
        // The first line of text differs from the movie tab's; the picture and second line are the
        // same.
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
