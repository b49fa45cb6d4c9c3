/*
 * Followed-channel feed that mixes paged content with ad items in one RecyclerView list. getData
 * starts the content request for every page and, on page 0 only, a separate ad request. The ads go
 * into mADData and are moved into dataList by addItem, one ad in every five positions. The flag
 * contentLoaded makes sure the ads are placed exactly when both replies are in, whichever comes
 * first. The class also removes ads on request, inserts a suggested next video after the current
 * item, scrolls to the top on a tab event and stops playback when hidden.
 */
package com.bramerix.cbn4android.fragment.zhuanshu;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.AttentionBasicsAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.ADUserListBean;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.EInsertNextVideo;
import com.bramerix.cbn4android.bean.EvenBusBeans.PageNameBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.TabScrollBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventPageName;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.view.EmptyView;
import com.bramerix.cbn4android.view.InsertNextVideo;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述：关注频道fragment
 */

public class AttentionFragment extends BaseContentFragment<AttentionBean> {

    /**
     * Kept so newAdapter's click handler can be attached once; getData and addItem work on
     * dataList, not on this field.
     */
    private AttentionBasicsAdapter attentionBasicsAdapter;
    /**
     * Ads waiting to be placed; each entry's isInsert flag stops it from being placed twice.
     */
    private List<AttentionBean> mADData;
    /**
     * True once addItem has run since the last page-0 reset; the ad callback uses it to tell
     * whether content is already there.
     */
    private boolean contentLoaded;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
    }

    @Override
    protected void getAttentionHead() {
        // Creates the empty ad list that getData clears and addItem reads.
        mADData = new ArrayList<>();
    }

    @Override
    protected void getData(final int page) {
        // Converts the stored preference to the 1 or 0 the content request expects.
        final int showFloatingWin = AppSharePreferences.isShowFloatingWin() ? 1 : 0;
        // Ads are fetched only for the first page, and each fetch replaces the previous set.
        // Nothing orders this request against the content request below, so whichever of the
        // two arrives second places the ads.
        if (page == 0) {
            mADData.clear();
            // Cleared so an ad reply from this refresh does not insert into the old list before
            // the new content arrives.
            contentLoaded = false;
        }
        if (page == 0)
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getADUserList(0, 20, AppSharePreferences.getCheckType(), "1")
                    .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<ADUserListBean>() {
                @Override
                public void onSuccess(BaseData<ADUserListBean> data) {
                    // Cleared again in the callback, because more than one page-0 request may be
                    // in flight; only the latest reply's ads are kept.
                    mADData.clear();
                    for (int i = 0; i < data.getData().getData().size(); i++) {
                        JsonElement jsonElement = data.getData().getData().get(i);
                        AttentionBean attentionBean = new AttentionBean();
                        // Type 4 marks an ad row for the adapter; isInsert false lets addItem
                        // place it.
                        attentionBean.setResType(4);
                        attentionBean.setInsert(false);
                        attentionBean.setData(jsonElement);
                        mADData.add(attentionBean);
                    }
                    // If the content arrived first, addItem already ran with no ads, so it is run
                    // again now; otherwise the content path places them later.
                    if (contentLoaded) addItem();
                }

                @Override
                public void onHttpError(Throwable e) {
                    // A failed ad request is only logged; the feed then shows content without ads.
                    LogUtils.i("123k", e.getMessage());
                }
            });
        // Page size is 20; the base subscriber handles the reply, and per the flag above it must
        // reach addItem for ads to appear.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getIndexAttentionAndPoster(AppSharePreferences.getCurrentColumnId(), 1, checkType, showFloatingWin, page, 20)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new GetHttpResultSubscriber());
    }

    @Override
    protected RecyclerView.Adapter newAdapter() {
        attentionBasicsAdapter = new AttentionBasicsAdapter(getActivity(), dataList);
        attentionBasicsAdapter.setDeleteAttentionBasicAdClick(new AttentionBasicsAdapter.DeleteAttentionBasicAdClick() {
            @Override
            public void clickAd(int i) {
                // Removes the row at the position the adapter reports and redraws the whole
                // wrapped list, since positions after it shift.
                dataList.remove(i);
                loadMoreWrapper.notifyDataSetChanged();
            }
        });
        return attentionBasicsAdapter;
    }

    @Override
    protected void addFragmentLocalPageEvent() {
        EventUtils.createTypeFive(bSt,bEt, EventPageName.VIDEO_FOLLOW);
        EventBus.getDefault().post(new PageNameBean(EventPageName.VIDEO_FOLLOW));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Stops the shared video player when the user leaves this tab, so playback does not go
            // on off screen.
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        // The network is checked when the empty view is built, so it shows the no-network version
        // only if the network was down at that moment.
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
    public int getLayoutResId() {
        return R.layout.fragment_attention_title;
    }

    @Override
    protected void addItem() {
        contentLoaded = true;
        for (int i = 0; i < mADData.size(); i++) {
            // Ad i goes to index 4, 9, 14, …. Because earlier ads are already in the list, four
            // other rows sit between neighbouring ads. Example: 3 ads and 12 content rows. Ad 0
            // goes to 4 (size 13). Ad 1 goes to 9 (size 14). Index 14 is not below 14, so ad 2
            // waits, still unplaced, for a later call after more rows load.
            int adIndex = i * 5 + 4;
            if (adIndex < dataList.size() && !mADData.get(i).isInsert()) {
                dataList.add(adIndex, mADData.get(i));
                mADData.get(i).setInsert(true);
            }
        }
        loadMoreWrapper.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contentScrollTop(TabScrollBean bean) {
        // Scrolls only if the list view exists and has rows, since a tab event can arrive before
        // the view is built or while the list is empty.
        if (recycler_attention != null)
            if (dataList.size() > 0) recycler_attention.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertNextVideo(EInsertNextVideo eInsertNextVideo){
        int currentPos = eInsertNextVideo.getCurrentPos();
        InsertNextVideo insertNextVideo = new InsertNextVideo();
        String keywords = eInsertNextVideo.getKeywords();
        // A next video is looked up only when the event has an empty category id; other events are
        // ignored.
        if ("".equals(eInsertNextVideo.getCategoryId())) {
            insertNextVideo.setNextVideoDto(new InsertNextVideo.NextVideoDto() {
                @Override
                public void nextDto(ContentDto nextVideo) {
                    // The suggestion goes straight after the item that is playing; for currentPos
                    // 6 it is inserted at 7.
                    int insertPos = currentPos + 1;
                    LogUtils.d("insertNext","insertPos:"+insertPos);
                    AttentionBean attentionBean = new AttentionBean();
                    attentionBean.setResType(3);
                    // The ContentDto is turned into JSON and parsed back into a JsonObject,
                    // because list items keep their data as JSON; type 3 marks it for the adapter.
                    attentionBean.setData(new JsonParser().parse(GsonUtil.toJson(nextVideo)).getAsJsonObject());
                    dataList.add(insertPos,attentionBean);
                    LogUtils.d("insertNext",nextVideo.getTitle()+dataList.size());
                    // Only the single insertion is reported, so rows around it keep their views.
                    loadMoreWrapper.notifyItemInserted(insertPos);
                }
            });
            insertNextVideo.nextVideoInAttentPage(keywords,dataList);
        }
    }


    @Override
    protected String getPageName() {
        return "关注下用户";
    }

    @Override
    protected String getPageNumberName() {
        return "2";
    }
}
