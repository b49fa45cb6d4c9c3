/*
 * Lists the fans of the user whose id is stored in AppSharePreferences, 20 per page, displayed by
 * UserAdapter from the inherited dataList. getData sends each page request through getUserFuns and
 * hands the reply to the inherited subscriber. initEmptyView sets the fans picture and texts.
 * HisFansFragment extends this class and swaps the id source, keeping the layout, adapter and page
 * names defined here.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.UserAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * Description:粉丝界面
 */
public class FunsFragment extends BaseContentFragment<User> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followers, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only forwards to the base class; the list setup is inherited.
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void getData(int page) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUserFuns(AppSharePreferences.getUserId(), page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        return new UserAdapter(getActivity(), dataList);
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_fans);
        emptyView.setFirstTxt(R.string.emt_fans_first_txt);
        emptyView.setSecondTxt(R.string.emt_fans_second_txt);
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    protected String getPageName() {
        return "我的粉丝";
    }

    @Override
    protected String getPageNumberName() {
        return "15";
    }
}
