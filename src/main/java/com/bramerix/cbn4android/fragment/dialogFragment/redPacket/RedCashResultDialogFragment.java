/*
 * Shows the outcome of a red packet draw, in a portrait or landscape layout. redType 1, 2 or 3
 * chooses which views appear, and a success shows the won amount and a link to the gold page.
 * Arguments come from newInstance and are read in initData, which may also play a sound, shows a
 * ranking entry for packet type 5 and posts a RedPacketResultBean on EventBus.
 * DialogUtils.redRedResultShowing marks the dialog as showing from its creation until its view is
 * destroyed or a RedPacketDismissBean arrives.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.MyFlowerGoldActivity;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketResultBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.SoundPoolUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedCashResultDialogFragment extends BaseDialogFragment {
    private RedpacketInfoBean redpacketInfo;
    private ImageView mClose;
    private View mBg;
    private ImageView mDialogRedRankingFlower;
    private ImageView mFragmentRedLogo;
    private RelativeLayout mFragmentResultNumParent;
    private TextView mFragmentResultNum;
    private TextView mFragmentResultSorry;
    private TextView mFragmentResultText;
    private TextView mFragmentResultHint;
    private RelativeLayout mFragmentResultBottomParent;
    private TextView mFragmentCheckNum;
    private int redType;
    private int redPacketJoinType;
    private String amount;
    private View mRanking;
    private ColumnActivityBean bean;
    private int redPacketType;
    private boolean isMusic;
    /**
     * Stored by setLayout from the current configuration and read only there, to pick the layout.
     */
    private int orientation;

    public static RedCashResultDialogFragment newInstance(ColumnActivityBean bean, String amount, int redPacketJoinType, int redType, boolean isMusic) {
        RedCashResultDialogFragment fragment = new RedCashResultDialogFragment();
        // Raised here at creation, and lowered in onDestroyView and in dismissEvent.
        DialogUtils.redRedResultShowing = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("amount", amount);
        bundle.putInt("redPacketJoinType", redPacketJoinType);
        bundle.putInt("redType", redType);
        bundle.putBoolean("isMusic", isMusic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        // Paired with the unregister in onDestroyView. The subscription lets dismissEvent close
        // this dialog.
        EventBus.getDefault().register(this);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_red_result;
        }
        return R.layout.fragment_red_result_land;

    }

    @Override
    protected void initView(View view) {
        Canceled = false;
        mRanking = view.findViewById(R.id.dialog_red_result_ranking);
        mBg = view.findViewById(R.id.dialog_red_result_bg);
        mClose = view.findViewById(R.id.close);

        mDialogRedRankingFlower = view.findViewById(R.id.dialog_red_ranking_flower);
        mFragmentRedLogo = view.findViewById(R.id.fragment_red_logo);
        mFragmentResultNumParent = view.findViewById(R.id.fragment_result_num_parent);
        mFragmentResultNum = view.findViewById(R.id.fragment_result_num);
        mFragmentResultSorry = view.findViewById(R.id.fragment_result_sorry);
        mFragmentResultText = view.findViewById(R.id.fragment_result_text);
        mFragmentResultHint = view.findViewById(R.id.fragment_result_hint);
        mFragmentResultBottomParent = view.findViewById(R.id.fragment_result_bottom_parent);
        mFragmentCheckNum = view.findViewById(R.id.fragment_check_num);

        initListener(view);
    }

    private void initListener(View view) {
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the gold page is started, with mContent used as the
        // context.
        mFragmentCheckNum.setOnClickListener(v -> {
            dismiss();
            MyFlowerGoldActivity.actionStart(mContent);
        });
        mRanking.setOnClickListener(v -> {
            // The ranking can only be opened once initData has read a bean with red packet info;
            // before that, taps are ignored.
            if (bean == null || redpacketInfo == null) {
                return;
            } else {
                DialogUtils.showRedRankingDialog((FragmentActivity) mContent, redpacketInfo.getActivityId(),
                        redpacketInfo.getRedpacketInfoId(), redPacketJoinType, redPacketType, bean.getType());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            redType = bundle.getInt("redType");
            redPacketJoinType = bundle.getInt("redPacketJoinType");
            amount = bundle.getString("amount");
            bean = (ColumnActivityBean) bundle.getSerializable("bean");
            isMusic = bundle.getBoolean("isMusic");
            // Without a bean, redPacketType stays 0, so the ranking entry stays hidden and the
            // logo keeps its layout default.
            if (bean != null) {
                redpacketInfo = bean.getRedpacketInfo();
                if (redpacketInfo != null) {
                    redPacketType = redpacketInfo.getRedpacketType();
                }
                ImageUtils.showImage(bean.getLogo(), ImageUtils.getTopicDetailImage(), mFragmentRedLogo, R.mipmap.icon_jinbi);
            }
        }
        // The sound plays only when the caller asked for it and the user's audio preference is on.
        if (isMusic && AppSharePreferences.getIsOpenAudio()) {
            SoundPoolUtils.play(1, 0);
        }
        // The ranking entry is shown and enabled only for red packet type 5; otherwise it keeps
        // its layout state.
        if (redPacketType == 5) {
            mRanking.setVisibility(View.VISIBLE);
            mRanking.setEnabled(true);
        }
        // redType 1 shows the sorry and text views with their layout text. redType 2 shows the
        // sorry view with an activity-ended message. redType 3 shows the amount, a congratulation
        // naming the column, and the check button. Any other value changes none of these views.
        if (redType == 1) {
            mFragmentResultSorry.setVisibility(View.VISIBLE);
            mFragmentResultText.setVisibility(View.VISIBLE);
        } else if (redType == 2) {
            mFragmentResultSorry.setVisibility(View.VISIBLE);
            mFragmentResultSorry.setText("活动已结束");
        } else if (redType == 3) {
            mDialogRedRankingFlower.setVisibility(View.VISIBLE);
            mFragmentResultNumParent.setVisibility(View.VISIBLE);
            mFragmentResultNum.setText(amount);
            mFragmentResultHint.setVisibility(View.VISIBLE);
            // For redType 3 a bean must be present in the arguments, because its column name is
            // read here.
            mFragmentResultHint.setText("恭喜你获得" + bean.getColumnName() + "惊喜红包");
            mFragmentCheckNum.setVisibility(View.VISIBLE);
            mFragmentCheckNum.setEnabled(true);
        }
        // Posted once per initData run, whatever redType was.
        EventBus.getDefault().post(new RedPacketResultBean());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DialogUtils.redRedResultShowing = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean bean) {
        DialogUtils.redRedResultShowing = false;
        dismiss();
    }

}
