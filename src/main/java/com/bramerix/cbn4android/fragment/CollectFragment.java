/*
 * Shows the saved contents of the user whose id is stored in AppSharePreferences, as a paged list
 * of 20 per page filtered by the inherited checkType. getData sends the request and hands the
 * reply to the inherited subscriber. newAdapter renders the items with
 * ContentListAttentionAdapter, and initEmptyView sets the picture and texts shown when nothing is
 * saved. The attention-head hook is left empty, so no header is added.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ContentListAttentionAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * Description:我的收藏
 */
public class CollectFragment extends BaseContentFragment<ContentDto> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomend, null);

        return view;
    }

    @Override
    protected void getData(int page) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getFavarite(checkType, AppSharePreferences.getUserId(), page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // Uses the same adapter class as BaseAttentionFragment, but with 2 and 1 in place of 0 and
        // 0, plus this page's name and number.
        return new ContentListAttentionAdapter(dataList, getActivity(), 2, 1, getPageName(), getPageNumberName());
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_collect);
        emptyView.setFirstTxt(R.string.emt_collect_first_txt);
        emptyView.setSecondTxt(R.string.emt_collect_second_txt);
    }

    @Override
    protected String getPageName() {
        return "我的收藏";
    }

    @Override
    protected String getPageNumberName() {
        return "19";
    }
}
