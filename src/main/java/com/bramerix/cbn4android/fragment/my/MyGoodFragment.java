/*
 * Lists the prizes the user owns and opens a prize's detail screen or its link when part of a row
 * is tapped. getData requests the full prize list for the base class's uid in one call and passes
 * the reply to GetHttpResultSubscriber. A RefreshGoodList event posted on the EventBus triggers
 * the same reload. Each tap passes through AntiShake before the view id picks the target screen.
 */
package com.bramerix.cbn4android.fragment.my;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.GoodDetailActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.adapter.my.GoodAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshGoodList;
import com.bramerix.cbn4android.bean.PrizeDetailBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.view.EmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明: 我拥有的奖品
 */

public class MyGoodFragment extends BaseContentFragment<PrizeDetailBean> {

    @Override
    protected void getAttentionHead() {

    }

    /**
     * Delivered on the main thread whatever thread posted the event, so the reload and the list
     * update it triggers start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGoods(RefreshGoodList refreshGoodList) {
        getData(0);
    }


    @Override
    protected void getData(int page) {
        // Only uid is sent, so the page number has no effect and each call fetches the whole prize
        // list.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .userPrizeList(uid)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new GetHttpResultSubscriber());
    }


    @Override
    protected void initEmptyView() {
        emptyView = new EmptyView(getContext());
        // The choice between the no-prizes and no-network messages is made once, when the empty
        // view is created.
        if (Utils.isNetAvailable()) {
            emptyView.setPicture(R.mipmap.good_empty);
            emptyView.setFirstTxt(R.string.emt_good_first_txt);
            emptyView.setSecondTxt(R.string.emt_good_second_txt);
        } else {
            emptyView.setPicture(R.mipmap.placeholder_wifi);
            emptyView.setFirstTxt(R.string.emt_no_net);
            emptyView.setSecondTxt(R.string.emt_second_no_net);
        }
    }


    @Override
    protected RecyclerView.Adapter newAdapter() {
        GoodAdapter goodAdapter = new GoodAdapter(dataList, getContext());
        goodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // When AntiShake.check returns true for this view id, the tap is dropped before
                // any screen opens.
                if (AntiShake.check(view.getId()))
                    return;

                switch (view.getId()) {
                    case R.id.goodTo:
                        // The instanceof test also rejects a null entry, so a row without a prize
                        // bean opens nothing.
                        if (dataList.get((position)) instanceof PrizeDetailBean) {
                            GoodDetailActivity.actionStart(getContext(), ((PrizeDetailBean) dataList.get(position)).getPrizeId());
                        }
                        break;
                    case R.id.goodIcon:
                        if (dataList.get((position)) instanceof PrizeDetailBean) {
                            // Rows with an empty or null link ignore taps on the icon. Otherwise
                            // the link opens in ActivitiesActivity with a fixed title and a flag
                            // of 0.
                            if (!TextUtils.isEmpty(((PrizeDetailBean) dataList.get((position))).getLink())) {
                                ActivitiesActivity.jumpActivitiesActivity(getActivity(), ((PrizeDetailBean) dataList.get((position))).getLink(),
                                        "详情", 0);
                            }
                        }
                        break;
                    default:

                }
            }
        });
        return goodAdapter;
    }


    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }
}
