/*
 * Shows the outcome of a draw: a losing panel for result types 1 and 2, and for type 3 a winning
 * panel plus a button that opens the prize list. newInstance packs the activity, draw result, join
 * type, result type and a sound flag into the arguments, and initData reads them back before
 * filling the views. While open it listens for dismiss events. The static
 * DialogUtils.redLuckResultShowing flag stays true from creation until the view is destroyed or a
 * dismiss event arrives.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketResultBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.SoundPoolUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedGiftResultDialogFragment extends BaseDialogFragment {
    private ImageView mClose;
    private TextView mDialogRedGiftTitle;
    private FrameLayout mDialogRedGiftLoseParent;
    private ImageView mDialogRedGiftLoseBg;
    private ImageView mDialogRedGiftLoseLogo;
    private FrameLayout mDialogRedGiftWinParent;
    private ImageView mDialogRedGiftWinBg;
    private ImageView mDialogRedGiftWinLogo;
    private TextView mFragmentCheckGet;

    private ColumnActivityBean bean;
    /**
     * Read from the current configuration in setLayout, not from an argument as the gift dialog
     * does.
     */
    private int orientation;
    private RedResultBean redResultBean;
    private int redPacketJoinType;
    private int  redType;  //1：很遗憾好礼已被抢光 2：活动已结束 3：恭喜你获得宝箱好礼
    /**
     * The sound plays only when this flag and the app's audio preference are both on.
     */
    private boolean isMusic;
    /**
     * Stays 0 when the activity has no red-packet info; it is only forwarded to the prize list
     * dialog.
     */
    private int redPacketType;

    /**
     * Sets the showing flag as soon as an instance is built, before the caller shows it.
     */
    public static RedGiftResultDialogFragment newInstance(ColumnActivityBean bean, RedResultBean redResultBean, int redPacketJoinType, int redType, boolean isMusic) {
        Bundle args = new Bundle();
        RedGiftResultDialogFragment fragment = new RedGiftResultDialogFragment();
        DialogUtils.redLuckResultShowing = true;
        args.putSerializable("bean", bean);
        args.putSerializable("redResultBean", redResultBean);
        args.putInt("redType", redType);
        args.putInt("redPacketJoinType", redPacketJoinType);
        args.putBoolean("isMusic",isMusic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_red_gift_result;
        } else {
            return R.layout.fragment_red_gift_result_land;
        }
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroyView, so dismiss events reach the dialog
        // only while its view exists.
        EventBus.getDefault().register(this);
        mClose = view.findViewById(R.id.close);
        mDialogRedGiftTitle = view.findViewById(R.id.dialog_red_gift_title);
        mDialogRedGiftLoseParent = view.findViewById(R.id.dialog_red_gift_lose_parent);
        mDialogRedGiftLoseBg = view.findViewById(R.id.dialog_red_gift_lose_bg);
        mDialogRedGiftLoseLogo = view.findViewById(R.id.dialog_red_gift_lose_logo);
        mDialogRedGiftWinParent = view.findViewById(R.id.dialog_red_gift_win_parent);
        mDialogRedGiftWinBg = view.findViewById(R.id.dialog_red_gift_win_bg);
        mDialogRedGiftWinLogo = view.findViewById(R.id.dialog_red_gift_win_logo);
        mFragmentCheckGet = view.findViewById(R.id.fragment_check_get);
        initListener();
    }


    /*设置监听*/
    private void initListener() {
        mClose.setOnClickListener(v -> dismiss());
        mFragmentCheckGet.setOnClickListener(v -> {
            // Opens the prize list with a shakeTime of 0, so its ranking button works at once.
            DialogUtils.showRedGiftListResult((FragmentActivity) mContent, bean, redPacketType, redResultBean, redPacketJoinType, 0);
        });
    }


    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (ColumnActivityBean) bundle.getSerializable("bean");
            redResultBean = (RedResultBean) bundle.getSerializable("redResultBean");
            redPacketJoinType = bundle.getInt("redPacketJoinType");
            redType = bundle.getInt("redType");
            if (bean.getRedpacketInfo()!=null) {
                redPacketType = bean.getRedpacketInfo().getRedpacketType();
            }
            isMusic=bundle.getBoolean("isMusic");
        }
        // For types 1 to 3 exactly one panel is made visible, and the check button appears only
        // for a win, type 3. Any other redType changes neither the title nor the visibility set by
        // the layout.
        if (redType == 1) {
            mDialogRedGiftTitle.setText("很遗憾，好礼已被抢光了\n关注栏目参与更多惊喜活动");
            mDialogRedGiftLoseParent.setVisibility(View.VISIBLE);
            ImageUtils.showImage(bean.getLogo(), ImageUtils.getTopicDetailImage(), mDialogRedGiftLoseLogo, R.mipmap.icon_jinbi);
        } else if (redType == 2) {
            mDialogRedGiftTitle.setText("活动已结束");
            mDialogRedGiftLoseParent.setVisibility(View.VISIBLE);
            ImageUtils.showImage(bean.getLogo(), ImageUtils.getTopicDetailImage(), mDialogRedGiftLoseLogo, R.mipmap.icon_jinbi);
        } else if (redType == 3) {
            mDialogRedGiftTitle.setText("恭喜你获得宝箱好礼");
            mDialogRedGiftWinParent.setVisibility(View.VISIBLE);
            mFragmentCheckGet.setVisibility(View.VISIBLE);
            ImageUtils.showImage(bean.getLogo(), ImageUtils.getTopicDetailImage(), mDialogRedGiftWinLogo, R.mipmap.icon_jinbi);
        }

        // This check sits outside the redType branches, so the sound also plays for losing results
        // when both flags are on.
        if (isMusic&&AppSharePreferences.getIsOpenAudio()) {
         SoundPoolUtils.play(1, 0);
        }
        // Posted each time initData runs, telling subscribers that a result is on screen.
        EventBus.getDefault().post(new RedPacketResultBean());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        DialogUtils.redLuckResultShowing = false;
    }

    /*移除红包发送界面*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean bean){
        // Any dismiss event closes this dialog, whatever activity it names, unlike the gift
        // dialog, which ignores events for its own activity.
        DialogUtils.redLuckResultShowing = false;
        dismiss();
    }
}
