/*
 * Lists the user's followed columns using BaseContentFragment's list and paging flow. newAdapter
 * builds the adapter over the base class's dataList and objectId. getData for index 0 fetches the
 * whole follow list in one request, and any later page request only marks the list as ended.
 * initEmptyView chooses the empty-state picture and texts by whether the network is available when
 * it runs.
 */
package com.bramerix.cbn4android.fragment.column;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.column.ColumnAttentionAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.column.ColumnAttentionBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * 订阅频道频道
 */
public class ColumnAttentionFragment extends BaseContentFragment<ColumnAttentionBean> {

    private ColumnAttentionAdapter adapter;

    @Override
    public void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // The adapter is given the base class's dataList, so entries the base class adds show up
        // through this adapter. The field keeps a reference for this fragment.
        adapter = new ColumnAttentionAdapter(dataList, objectId);
        return adapter;
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getActivity());
        // Network availability is checked once, when the empty view is built; a later change does
        // not swap its texts.
        if (Utils.isNetAvailable()) {
            emptyView.setPicture(R.mipmap.icon_empty_group);
            emptyView.setFirstTxt(R.string.emt_column_attention_first_txt);
            emptyView.setSecondTxt(R.string.emt_column_second_txt);
        } else {
            // 无网络连接
            emptyView.setPicture(R.mipmap.placeholder_wifi);
            emptyView.setFirstTxt(R.string.emt_no_net);
            emptyView.setSecondTxt(R.string.emt_second_no_net);
        }
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    protected void getData(int dataIndex) {
        if (dataIndex == 0) {
            // The result is handled by the base class's GetHttpResultSubscriber, on the schedulers
            // that TransformUtils.defaultSchedulers sets.
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getUserAllFollowList()
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new GetHttpResultSubscriber());
        } else {
            // 全部数据一次加载完，没有下一页
            isEnd = true;
            // Setting isEnd and LOADING_END makes the load-more footer show the end state instead
            // of asking for another page.
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

}
