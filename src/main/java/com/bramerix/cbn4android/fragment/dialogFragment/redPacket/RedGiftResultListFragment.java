/*
 * Lists the prizes won in a draw and offers ranking, sharing and a jump to the prize's own screen.
 * initData reads the newInstance arguments, sets the title and share row by packet type, and
 * adjusts the landscape margin. It then fills a one-item list from the draw result and starts a
 * countdown. The handler runs the countdown in shakeTime, which gates the ranking button. Clicking
 * a prize opens the matching screen and posts a dismiss event, which this fragment and the result
 * dialog handle by closing.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.GoodDetailActivity;
import com.bramerix.cbn4android.activity.my.MyCoinActivity;
import com.bramerix.cbn4android.activity.my.MyFlowerGoldActivity;
import com.bramerix.cbn4android.adapter.RedGiftListAdapter;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketResultBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.WXCallBackAddScoreBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.red.PrizeInfoBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedGiftResultListFragment extends BaseDialogFragment {
    /*中奖列表*/
    private ImageView mClose;
    private TextView mDialogRedGiftTitle;
    private RecyclerView mRecycler;
    private RedGiftListAdapter adapter;
    private ColumnActivityBean bean;
    private BaseActivity activity;
    private int redPacketJoinType;
    private int redPacketType;
    private RedResultBean redResultBean;
    /**
     * Holds at most one prize, the one carried by redResultBean; it stays empty when the result or
     * its prize is null.
     */
    private List<PrizeInfoBean> mList;
    private LinearLayout fragment_red_gift_share;
    private TextView dialog_red_result_ranking;
    private TextView dialog_red_result_share;
    private RelativeLayout mFragmentRedGiftParent;
    private int orientation;
    /**
     * Seconds left before the ranking can be opened; 0 means it is open now.
     */
    private int shakeTime = 0;
    /**
     * Counts shakeTime down once a second: each message subtracts one and schedules the next until
     * the value reaches 0. With shakeTime 3, messages at 1 s, 2 s and 3 s give 2, 1 and 0, and the
     * last one ends the chain.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                shakeTime--;
                if (shakeTime <= 0) {
                    handler.removeMessages(1);
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    public static RedGiftResultListFragment newInstance(ColumnActivityBean bean, int redPacketType, RedResultBean redResultBean, int redPacketJoinType, int shakeTime) {
        Bundle args = new Bundle();
        RedGiftResultListFragment fragment = new RedGiftResultListFragment();
        args.putSerializable("bean", bean);
        args.putSerializable("redResultBean", redResultBean);
        args.putInt("redPacketType", redPacketType);
        args.putInt("redPacketJoinType", redPacketJoinType);
        args.putInt("shakeTime", shakeTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        // The hosting activity must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) getActivity();
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_red_gift_result_list;
        } else {
            return R.layout.fragment_red_gift_result_list_land;
        }
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        mClose = view.findViewById(R.id.close);
        mFragmentRedGiftParent = view.findViewById(R.id.fragment_red_gift_parent);
        mDialogRedGiftTitle = view.findViewById(R.id.dialog_red_gift_title);
        mRecycler = view.findViewById(R.id.dialog_red_gift_recycler);
        fragment_red_gift_share = view.findViewById(R.id.fragment_red_gift_share);
        dialog_red_result_ranking = view.findViewById(R.id.dialog_red_result_ranking);
        dialog_red_result_share = view.findViewById(R.id.dialog_red_result_share);
        initListener();
    }


    /*设置监听*/
    private void initListener() {
        mClose.setOnClickListener(v -> dismiss());
        dialog_red_result_ranking.setOnClickListener(v -> {
            // The ranking opens only once the countdown has reached 0; before that a toast dialog
            // asks the user to wait until the activity ends.
            if (shakeTime == 0) {
                DialogUtils.showRedRankingDialog((FragmentActivity) mContent, bean.getRedpacketInfo().getActivityId(),
                        bean.getRedpacketInfo().getRedpacketInfoId(), redPacketJoinType, redPacketType, bean.getType());
            } else {
                DialogUtils.showToastDialog((FragmentActivity) mContent, "活动仍在继续,结束后可查看");
            }
        });
        dialog_red_result_share.setOnClickListener(v -> {
            // Shares the activity's share url and its start image with the share clip parameters,
            // using the title twice. The query part carries the values StringUtils.getValueByName
            // returns for activityId and originType from the activity url, and the whole activity
            // goes along as JSON.
            DialogUtils.showShareDialog(mContent, bean.getShareUrl(), ImageUtils.getImageUrl(bean.getStartImg(), ImageUtils.getShareClipParam())
                    ,bean.getTitle(),bean.getTitle(),
                    "?huodongShare=" +  StringUtils.getValueByName(bean.getUrl(), "activityId") +
                            "&originType=" +  StringUtils.getValueByName(bean.getUrl(),"originType"),"6",GsonUtil.toJson(bean));
        });
    }


    @Override
    protected void initData() {
        // The list is created before the arguments are read, so the adapter always gets a non-null
        // list even without arguments.
        mList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (ColumnActivityBean) bundle.getSerializable("bean");
            redResultBean = (RedResultBean) getArguments().getSerializable("redResultBean");
            redPacketType = bundle.getInt("redPacketType");
            redPacketJoinType = bundle.getInt("redPacketJoinType");
            shakeTime = getArguments().getInt("shakeTime");

        }
        // Runs after redPacketType is read, since the landscape margin depends on it.
        setLayoutParent();
        // Types 1 to 3 get the shake title and the share row, and types 4 and 5 get the other
        // title with the share row hidden. Any other type keeps the title and visibility from the
        // layout.
        if (redPacketType == 1 || redPacketType == 2 || redPacketType == 3) {
            mDialogRedGiftTitle.setText("恭喜你! 获得摇一摇好礼");
            fragment_red_gift_share.setVisibility(View.VISIBLE);
        } else if (redPacketType == 4 || redPacketType == 5) {
            mDialogRedGiftTitle.setText("恭喜你! 获得以下好礼");
            fragment_red_gift_share.setVisibility(View.GONE);
        }
        if (redResultBean != null) {
            PrizeInfoBean prizeInfo = redResultBean.getPrizeInfo();
            if (prizeInfo != null) {
                mList.add(prizeInfo);
            }
        }
        adapter = new RedGiftListAdapter(mList);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContent));
        mRecycler.addItemDecoration(new RecycleViewDivider(mContent, LinearLayoutManager.VERTICAL,
                (int) getResources().getDimension(R.dimen.dp_9), getResources().getColor(R.color.transparent)));
        mRecycler.setAdapter(adapter);
        // The countdown starts only for a nonzero shakeTime; with 0 no message is sent and the
        // ranking stays open.
        if (shakeTime != 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            /*防抖*/
            if (AntiShake.check(view.getId())) return;

            // Routing uses the prize type of the draw result, not of the clicked item: 1 opens
            // MyFlowerGoldActivity, 2 opens GoodDetailActivity for the clicked prize id, and 3
            // opens MyCoinActivity. Any other type opens nothing but still posts the dismiss
            // event.
            int prizeType = redResultBean.getPrizeType();
            if (prizeType == 1) {
                MyFlowerGoldActivity.actionStart(mContent);
            } else if (prizeType == 2) {
                GoodDetailActivity.actionStart(mContent, mList.get(position).getPrizeId());
            } else if (prizeType == 3) {
                MyCoinActivity.actionStart(mContent);
            }
            // This fragment receives its own event and dismisses, and RedGiftResultDialogFragment
            // closes on it too.
            EventBus.getDefault().post(new RedPacketDismissBean(bean.getColumnActivityId()));
        });
        // Posted once per initData, telling subscribers that a result is on screen.
        EventBus.getDefault().post(new RedPacketResultBean());
    }


    /*横屏时按红包类型调整顶部边距*/
    private void setLayoutParent() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFragmentRedGiftParent.getLayoutParams();
        // Portrait keeps the margin from the layout file; in landscape, types 1 to 3 use dp_10 and
        // every other type uses dp_40.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (redPacketType == 1 || redPacketType == 2 || redPacketType == 3) {
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_10);
            } else {
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_40);
            }
            mFragmentRedGiftParent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending countdown messages so the handler stops ticking once the view is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /*移除红包发送界面*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean bean) {
        // Closes on any dismiss event, including the one this fragment posts after a prize click.
        dismiss();
    }

    /*微信分享的记录*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initWXCallBackShow(WXCallBackAddScoreBean bean) {
        // Each share callback while the list is registered records one share statistic for the
        // activity; it is skipped while bean is still null.
        if(this.bean!=null){
            UMUtil.redPacketShare(mContent, this.bean.getRedpacketInfo().getActivityId());
        }
    }

}
