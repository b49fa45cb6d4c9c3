/*
 * Shows a server-fetched ranking list for one packet of one activity, using a layout chosen by
 * screen orientation. newInstance packs the five ids and types into arguments and raises the
 * shared DialogUtils.redRankingShowing flag. initView reads them back, sets the title and
 * registers with EventBus, and initData picks an adapter by activityType and starts the request.
 * The success handler trims the result and refreshes that adapter. The flag is cleared when the
 * view is destroyed or when a RedPacketDismissBean event closes the dialog.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.my.GifRankingAdapter;
import com.bramerix.cbn4android.adapter.my.RedRankingAdapter;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.red.RedRankingBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedRankingDialogFragment extends BaseDialogFragment {
    /**
     * This list is shared with whichever adapter initData creates. The request appends into this
     * same list and then notifies the adapter, so replacing the list instead of filling it would
     * leave the adapter showing old data.
     */
    private ArrayList<RedRankingBean> redRankingBeanList = new ArrayList<>();
    private RedRankingAdapter adapter;
    private GifRankingAdapter gifRankingAdapter;
    private RecyclerView mRecycler;
    private TextView mTitle;
    private int activityId;
    private int redPacketId;
    private int isInnerGroup;
    private int redPacketType;
    private int activityType;

    public static RedRankingDialogFragment newInstance(int activityId, int redPacketId, int isInnerGroup,int redPacketType,int activityType) {
        RedRankingDialogFragment fragment = new RedRankingDialogFragment();
        // The flag goes up as soon as an instance is built, before it is shown. Only onDestroyView
        // and dismissEvent lower it again.
        DialogUtils.redRankingShowing = true;
        Bundle bundle = new Bundle();
        bundle.putInt("activityId", activityId);
        bundle.putInt("redPacketId", redPacketId);
        bundle.putInt("isInnerGroup", isInnerGroup);
        bundle.putInt("redPacketType", redPacketType);
        bundle.putInt("activityType", activityType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        // Portrait uses the standard layout. Every other orientation value, landscape included,
        // gets the landscape layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_red_ranking;
        }
        return R.layout.fragment_red_ranking_land;
    }

    @Override
    protected void initView(View view) {
        // This is paired with the unregister in onDestroyView, so the subscription lasts as long
        // as the view does.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            activityId = arguments.getInt("activityId");
            redPacketId = arguments.getInt("redPacketId");
            isInnerGroup = arguments.getInt("isInnerGroup");
            redPacketType = arguments.getInt("redPacketType");
            activityType = arguments.getInt("activityType");
        }
        Canceled = false;
        mRecycler = view.findViewById(R.id.dialog_red_ranking_recycle);
        mTitle = view.findViewById(R.id.dialog_red_ranking_title_num);
        // Only activityType 5 gets a title here, and it matches the caps in getPacketRanking:
        // types 1 to 3 say top 50 and types 4 and 5 say top 10. Other combinations keep the
        // layout's title.
        if (activityType == 5) {
            switch (redPacketType) {
                case 1:
                case 2:
                case 3:
                    mTitle.setText("前50名手气最佳用户");
                    break;
                case 4:
                case 5:
                    mTitle.setText("前10名手气最佳用户");
                    break;
            }
        }
        initListener(view);
    }

    private void initListener(View view) {
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        DialogUtils.redRankingShowing = false;
    }

    @Override
    protected void initData() {
        // This needs initView to have run already, because it assigns mRecycler. Types 5 and 6 put
        // different adapters over the same list. For any other activityType no adapter is attached
        // and the response is never displayed.
        if (activityType == 5) {
            adapter = new RedRankingAdapter(redRankingBeanList,redPacketType);
            mRecycler.setLayoutManager(new LinearLayoutManager(mContent));
            mRecycler.setAdapter(adapter);
        } else if (activityType == 6) {
            gifRankingAdapter = new GifRankingAdapter(redRankingBeanList,redPacketType);
            mRecycler.setLayoutManager(new LinearLayoutManager(mContent));
            mRecycler.setAdapter(gifRankingAdapter);
        }
        getPacketRanking();
    }

    /***
     * 获取领取红包排名
     */
    private void getPacketRanking() {
        // The last argument is a fixed 1 on every request.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getPacketRanking(activityId, redPacketId, isInnerGroup,1)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<RedRankingBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<RedRankingBean>> data) {
                        if (data.getStatusCode() == 0) {
                            List<RedRankingBean> rankingList = data.getData();
                            // A null or empty list adds nothing, but the matching adapter is still
                            // notified below.
                            if (rankingList != null && rankingList.size() > 0) {
                                // These caps apply whatever the activityType. For example, 73
                                // entries with redPacketType 2 are cut to the first 50, and 12
                                // entries with type 4 are cut to the first 10. Other types keep
                                // the whole list. subList returns a view, but addAll copies its
                                // elements into redRankingBeanList.
                                switch (redPacketType) {
                                    case 1:
                                    case 2:
                                    case 3:
                                        if (rankingList.size() > 50){
                                            rankingList = rankingList.subList(0, 50);
                                        }
                                        break;
                                    case 4:
                                    case 5:
                                        if (rankingList.size() > 10){
                                            rankingList = rankingList.subList(0, 10);
                                        }
                                        break;
                                }
                                redRankingBeanList.addAll(rankingList);
                            }
                            if (activityType == 5) {
                                adapter.notifyDataSetChanged();
                            } else if (activityType == 6) {
                                gifRankingAdapter.notifyDataSetChanged();
                            }
                        } else if (data.getStatusCode() == 4505) {
                            TipToast.tip(data.getMessage());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {

                    }
                });
    }

    /**
     * Runs on the main thread, where dismiss has to run. It lowers the flag at once rather than
     * waiting for onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean redPacketDismissBean) {
        DialogUtils.redRankingShowing = false;
        dismiss();
    }
}
