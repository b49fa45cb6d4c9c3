/*
 * Shows the content the signed-in user has published, 20 items per page, and lets a long press
 * delete an item. newAdapter creates the VideoAdapter and stores it in a field. onViewCreated then
 * registers with EventBus and attaches the long-press handler, which opens a one-button dialog
 * and, on confirmation, sends a delete request for the pressed item. A PublishWorkBean event
 * resets cPage and reloads from page 0, onDestroy unregisters from EventBus, and hiding the
 * fragment releases the shared video player.
 */
package com.bramerix.cbn4android.fragment.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.VideoAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.PublishWorkBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.fragment.dialogFragment.OneButtonDialog;
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明: 我的发布
 */

public class MyPublish1215Fragment extends BaseContentFragment<ContentDto> {

    /**
     * Assigned in newAdapter and read in onViewCreated, so newAdapter must have run by the time
     * onViewCreated returns from super.
     */
    private VideoAdapter videoAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a second onViewCreated on the same instance, for example
        // after its view is recreated, from registering it twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // videoAdapter is dereferenced here, so this line depends on newAdapter having already
        // been called during super.onViewCreated or earlier.
        videoAdapter.setRecyclerViewOnItemLongClickListener(new VideoAdapter.RecyclerViewOnItemLongClickListener() {
            @Override
            public void onItemLongClickListener(final View contextMenu, final int position) {
                // The position must be a valid index into dataList at the moment of the long
                // press, or dataList.get throws.
                final Object pressedItem = dataList.get(position);
                final OneButtonDialog oneButtonDialog = OneButtonDialog.getInstances();
                oneButtonDialog.show(getFragmentManager(), "oneButtonDialog");
                oneButtonDialog.setClickOneButtonLister(new OneButtonDialog.ClickOneButtonLister() {
                    @Override
                    public void clickOneLister() {
                        // The dialog is dismissed first, so it closes even when the pressed item
                        // is not a ContentDto and nothing is deleted.
                        oneButtonDialog.dismiss();
                        // The item was captured at long-press time, so a later list reload does
                        // not change what is deleted. The instanceof check also skips a null entry.
                        if (pressedItem instanceof ContentDto){
                            RetrofitManager.getInstance().createReq(HttpService.class)
                                    .deleteContent(((ContentDto) pressedItem).getContentId())
                                    .compose(TransformUtils.defaultSchedulers())
                                    .subscribe(new HttpBaseResultSubscriber() {
                                        @Override
                                        public void onSuccess(BaseData baseData) {
                                            // After a successful delete a tip is shown and the
                                            // list reloads from page 0 instead of dropping the row
                                            // locally. Delete errors show a failure tip.
                                            TipMessageFragmentDialog fragmentDialog = TipMessageFragmentDialog.newInstance("删除成功");
                                            fragmentDialog.show(getFragmentManager(), "tipMessageFragmentDialog");
                                            getData(0);
                                        }

                                        @Override
                                        public void onHttpError(Throwable e) {
                                            TipMessageFragmentDialog errorDialog = TipMessageFragmentDialog.newInstance("删除失败");
                                            errorDialog.show(getFragmentManager(), "tipMessageFragmentDialog");
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void getData(int page) {
        // With no stored user, nothing is requested and the list keeps its current rows. With a
        // user, the request sends the current column id, checkType, the user id, the user type,
        // the page and a page size of 20.
        User currentUser = AppSharePreferences.getUser();
        if (currentUser != null)
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getUserContentList(AppSharePreferences.getCurrentColumnId(), checkType, AppSharePreferences.getUserId(), currentUser.getUserType(), page, 20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
         // Kept in videoAdapter so onViewCreated can attach the long-press listener; the numeric
         // and empty arguments are passed as given.
         videoAdapter = new VideoAdapter(dataList, getContext(), 1, "",1);
        return videoAdapter;
    }

    @Override
    protected void addFragmentLocalPageEvent() {
        // Reports the published-content page event using the base class's bSt and bEt values.
        EventUtils.createTypeFive(bSt, bEt, EventPageName.MINE_CONTENTS);
    }


    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        // The choice between the empty-publish and no-network messages is made once, when the
        // empty view is created.
        if (Utils.isNetAvailable()) {
            emptyView.setPicture(R.mipmap.ic_emt_program);
            emptyView.setFirstTxt(R.string.emt_publish_first_txt);
            emptyView.setSecondTxt(R.string.emt_publish_second_txt);
        } else {
            emptyView.setPicture(R.mipmap.placeholder_wifi);
            emptyView.setFirstTxt(R.string.emt_no_net);
            emptyView.setSecondTxt(R.string.emt_second_no_net);
        }
    }

    @Override
    protected void getAttentionHead() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Losing visibility releases the shared video player, so a video started in this list
        // stops when the user switches tabs.
        if (!isVisibleToUser) NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected String getPageName() {
        return "我的发布";
    }

    @Override
    protected String getPageNumberName() {
        return "12";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWorkList(PublishWorkBean publishWorkBean) {
        // cPage is reset before the reload so that the base class's paging restarts from the first
        // page after new work is published.
        cPage = 0;
        getData(cPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from onViewCreated until onDestroy, so a PublishWorkBean event that
        // arrives while the view is gone but the fragment still exists will still call getData.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
