/*
 * Shows the signed-in user's favorited content as a paged list by filling in the base list
 * fragment's hooks. getData asks the favorites endpoint for one page, filtered by checkType and
 * the stored user id, and passes the reply to the base class's GetHttpResultSubscriber. newAdapter
 * binds the base class's dataList to a ContentListAdapter that carries this page's name and
 * number. Hiding the fragment stops any shared video playback.
 */
package com.bramerix.cbn4android.fragment.my;

import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ContentListAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

/**
 * 说明:我的收藏
 */

public class CollectFragment extends BaseContentFragment<ContentDto> {


    @Override
    protected void getData(int page) {
        // The page index is passed through unchanged and the page size is fixed at 20, so each
        // call asks for a single page of up to 20 items, scheduled by
        // TransformUtils.defaultSchedulers.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getFavarite(checkType, AppSharePreferences.getUserId(), page, 20)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        // The adapter receives the base class's dataList together with the name and number
        // returned by getPageName and getPageNumberName below.
        ContentListAdapter listAdapter = new ContentListAdapter(dataList, getActivity(), getPageName(), getPageNumberName());
        // Every favorites adapter gets the same fixed url type and title.
        listAdapter.setUrlType(10);
        listAdapter.setUrlTitle("我的收藏");
        // The user id is set only when a user object is stored; otherwise the adapter keeps its
        // own default.
        if (AppSharePreferences.getUser() != null)
            listAdapter.setuId(AppSharePreferences.getUserId());
        return listAdapter;
    }

    @Override
    protected void addFragmentLocalPageEvent() {
        // Reports a favorites page event using the bSt and bEt values held by the base class.
        EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE_FAVORITE);
    }


    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        emptyView.setPicture(R.mipmap.ic_emt_collect);
        emptyView.setFirstTxt(R.string.emt_collect_first_txt);
        emptyView.setSecondTxt(R.string.emt_collect_second_txt);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Losing visibility releases the shared video player, so a clip started from this list
        // does not keep playing on another tab.
        if (!isVisibleToUser) NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void getAttentionHead() {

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
