/*
 * Lists the users followed by the account in the inherited uid field, one page of 20 at a time.
 * getData sends the page number to getUserFollower and lets the inherited subscriber fill
 * dataList, which UserAdapter displays. initEmptyView supplies the follow picture and texts for an
 * empty result. No header is used.
 */
package com.bramerix.cbn4android.fragment;

import android.os.Bundle;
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
import com.bramerix.cbn4android.view.EmptyView;

/**
 * Description:我的关注
 */
public class FollowersFragment extends BaseContentFragment<User> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false lets the layout's root size rules resolve
        // against the parent, while the fragment manager does the attaching.
        View view = inflater.inflate(R.layout.fragment_followers, container, false);
        return view;
    }

    @Override
    protected void getData(int page) {
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUserFollower(uid, page, 20)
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
        emptyView.setPicture(R.mipmap.ic_emt_follow);
        emptyView.setFirstTxt(R.string.emt_follow_first_txt);
        emptyView.setSecondTxt(R.string.emt_follow_second_txt);
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    protected String getPageName() {
        return "我的关注";
    }

    @Override
    protected String getPageNumberName() {
        return "14";
    }
}
