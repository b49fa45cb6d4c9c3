/*
 * Shows another user's fans by reusing FunsFragment's layout, adapter and page names, changing
 * only the id sent to getUserFuns and the empty-state texts.
 */
package com.bramerix.cbn4android.fragment;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;

/**
 * Description:他人粉丝界面
 */
public class HisFansFragment extends FunsFragment {

    @Override
    protected void getData(int page) {

        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUserFuns(uid, page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_fans);
        emptyView.setFirstTxt(R.string.emt_his_fans_first_txt);
        emptyView.setSecondTxt(R.string.emt_his_fans_second_txt);
    }
}
