/*
 * Lists the live channels of the current platform in a two-column grid, as a BaseContentFragment
 * that supplies the request, adapter, layout manager and empty view. getData asks getLunBo for all
 * channels of checkType and hands the reply to GetHttpResultSubscriber, with no page number sent.
 * addItem then chooses between the list and the empty view.
 */
package com.bramerix.cbn4android.fragment.zhuanshu;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.photo.IndexLunBodapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * 首页 轮播/联播: the live channels of the current platform (type INDEX_LUNBO), two cards a row.
 */
public class LunBoFragment extends BaseContentFragment<AttentionLive> {

    @Override
    protected void getAttentionHead() {
    }

    @Override
    protected void getData(int page) {
        // page is ignored, so every load fetches the whole set of channels in one request.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getLunBo(checkType)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new IndexLunBodapter(dataList, getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, so channels sit in pairs: e.g. five channels make three rows, the last with
        // one card.
        return new GridLayoutManager(getActivity(), 2);
    }

    /**
     * Also runs after an offline first load: the channels already shown stay, else the empty view.
     */
    @Override
    protected void addItem() {
        // An empty list puts the empty view on loadMoreWrapper before the list is redrawn.
        if (dataList.size() == 0) {
            loadMoreWrapper.setEmptyView(emptyView);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getActivity());
        // The network state is read once when this runs, so the chosen picture and texts stay
        // until it runs again.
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
    protected String getPageName() {
        return fragmentName;
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
