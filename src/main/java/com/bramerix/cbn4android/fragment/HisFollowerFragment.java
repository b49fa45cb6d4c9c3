/*
 * Shows another user's followed accounts by reusing FollowersFragment, with its own empty-state
 * texts.
 */
package com.bramerix.cbn4android.fragment;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * Description:他人关注界面
 */
public class HisFollowerFragment extends FollowersFragment {

    @Override
    protected void getData(int page) {
        // Sends the same getUserFollower request as FollowersFragment, with uid, the page and a
        // page size of 20, so the only visible difference from the parent is the empty view.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUserFollower(uid, page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_follow);
        emptyView.setFirstTxt(R.string.emt_his_follow_first_txt);
        emptyView.setSecondTxt(R.string.emt_his_follow_second_txt);
    }
}
