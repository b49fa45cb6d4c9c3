/*
 * Lists contents published by the user in uid, built on MyPublishFragment. It uses its own request
 * and empty-state texts, and releases the player when the page is hidden.
 */
package com.bramerix.cbn4android.fragment;

import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

/**
 * Description:他人发布
 */
public class HisPublishFragment extends MyPublishFragment {

    @Override
    protected void getData(int page) {
        // Passes the current column id from preferences, the inherited checkType and uid, then 0,
        // the page and a page size of 20.
        RetrofitManager.getInstance()
                .createReq(HttpService.class)
                .getUserContentList(AppSharePreferences.getCurrentColumnId(), checkType, uid, 0, page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_publish);
        emptyView.setFirstTxt(R.string.emt_his_publish_first_txt);
        emptyView.setSecondTxt(R.string.emt_his_publish_second_txt);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding triggers the release through NiceVideoPlayerManager; becoming visible does
        // nothing extra here.
        if (!isVisibleToUser) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }
}
