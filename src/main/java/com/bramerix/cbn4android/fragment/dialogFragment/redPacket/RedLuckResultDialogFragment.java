/*
 * Shows a red-packet activity result dialog in one of three states, chosen by the redType
 * argument: sold out or too slow (1), ended (2), or won with an amount (3). newInstance packs all
 * inputs into the arguments Bundle and raises the static DialogUtils.redLuckResultShowing flag.
 * initView binds views and registers with EventBus, and initData relies on those bound views to
 * read the arguments and fill them in. A Handler counts shakeTime down once per second, and the
 * ranking button only opens the ranking dialog once that count is 0. onDestroyView stops the
 * countdown, unregisters from EventBus and lowers the flag.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.MyFlowerGoldActivity;
import com.bramerix.cbn4android.base.BaseActivity;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketResultBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.WXCallBackAddScoreBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedLuckResultDialogFragment extends BaseDialogFragment {
    private View mBg;
    private RelativeLayout mNumParent;
    private TextView mResultNum;
    private View mCheckNum;
    private TextView mTitle;
    private TextView mResultText;
    private TextView mResultHint;
    private TextView mRanking;
    private View mFlower;
    private ColumnActivityBean bean;
    private int shakeTime = 0;
    private int redPacketType;
    private String ranking;
    private int redPacketJoinType;
    private String amount = "0";
    private String sharkNum = "0";
    private int redType;
    private int orientation;
    private BaseActivity activity;

    /**
     * Counts shakeTime down by one per message and reposts itself every 1000 ms until it reaches
     * 0. For example, starting at 3, messages at 1 s, 2 s and 3 s bring it to 2, 1 and 0, and the
     * chain stops. Returning false lets the Handler's own handleMessage run as well.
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
            return false;
        }
    });

    /**
     * @param bean           活动信息
     * @param shakeTime      活动倒计时 秒为单位
     * @param redPacketType  3赛摇
     * @param amount         赛摇收获 花豆
     * @param sharkNum       赛摇摇奖次数
     * @param ranking        赛摇排名
     * @param redPacketJoinType 赛摇参与类型
     * @param redType        1 正在进行(倒计时) 2已经结束 3开奖
     */
    public static RedLuckResultDialogFragment newInstance(ColumnActivityBean bean, int shakeTime,
                                                          int redPacketType, String amount, String sharkNum,
                                                          String ranking, int redPacketJoinType,int redType) {
        RedLuckResultDialogFragment fragment = new RedLuckResultDialogFragment();
        // The flag is raised as soon as the instance is built, before it is shown. It is lowered
        // in onDestroyView or dismissEvent.
        DialogUtils.redLuckResultShowing = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("shakeTime", shakeTime);
        bundle.putInt("redPacketType", redPacketType);
        bundle.putInt("redType", redType);
        bundle.putString("ranking", ranking);
        bundle.putString("amount", amount);
        bundle.putString("sharkNum", sharkNum);
        bundle.putInt("redPacketJoinType", redPacketJoinType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        activity = (BaseActivity) getActivity();
        // Portrait and landscape use separate layouts, so both must contain every view id that
        // initView and initListener look up.
        orientation = getResources().getConfiguration().orientation;
        if (orientation==Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_red_luck_result;
        }else {
            return R.layout.fragment_red_luck_result_land;
        }
    }

    @Override
    protected void initView(View view) {
        // Paired with the unregister in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so the view must be destroyed before initView runs again.
        EventBus.getDefault().register(this);
        Canceled = false;
        mRanking = (TextView) view.findViewById(R.id.dialog_red_result_ranking);
        mBg = view.findViewById(R.id.dialog_red_result_bg);
        mNumParent = (RelativeLayout) view.findViewById(R.id.fragment_result_num_parent);
        mResultNum = (TextView) view.findViewById(R.id.fragment_result_num);
        mCheckNum = view.findViewById(R.id.fragment_check_num);
        mTitle = (TextView) view.findViewById(R.id.fragment_result_title);
        mResultText = (TextView) view.findViewById(R.id.fragment_result_text);
        mResultHint = (TextView) view.findViewById(R.id.fragment_result_hint);
        mFlower = view.findViewById(R.id.dialog_red_ranking_flower);
        initListener(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(1);
        EventBus.getDefault().unregister(this);
        DialogUtils.redLuckResultShowing = false;
    }

    private void initListener(View view) {
        view.findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.dialog_red_result_share).setOnClickListener(v -> {
            // Builds the share suffix from the activityId and originType values read out of the
            // bean URL. For an activityId of 12 and an originType of 3, it gives
            // "?huodongShare=12&originType=3". The bean is also passed along as JSON.
            DialogUtils.showShareDialog(mContent,bean.getShareUrl(), ImageUtils.getImageUrl(bean.getStartImg(), ImageUtils.getShareClipParam()), bean.getTitle(), bean.getTitle(), "?huodongShare=" + StringUtils.getValueByName(bean.getUrl(), "activityId") + "&originType=" + StringUtils.getValueByName(bean.getUrl(), "originType"), "6",GsonUtil.toJson(bean));
        });
        mRanking.setOnClickListener(v -> {
            // shakeTime reaches 0 either through the Handler countdown or by being forced to 0 for
            // the ended state. Until then, a toast dialog appears instead of the ranking.
            if (shakeTime == 0) {
                DialogUtils.showRedRankingDialog((FragmentActivity) mContent, bean.getRedpacketInfo().getActivityId(), bean.getRedpacketInfo().getRedpacketInfoId(), redPacketJoinType, redPacketType, bean.getType());
            }else {
                DialogUtils.showToastDialog((FragmentActivity) mContent,"活动仍在继续\n倒计时结束后查看排行榜");
            }
        });
        mCheckNum.setOnClickListener(v -> {
            // Dismisses the dialog first, then opens the flower-gold screen using the base-class
            // context mContent.
            dismiss();
            MyFlowerGoldActivity.actionStart(mContent);
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Without arguments, every field keeps its initial value: shakeTime 0, amount and sharkNum
        // "0", and bean null.
        if (arguments != null) {
            bean = (ColumnActivityBean) arguments.getSerializable("bean");
            shakeTime = arguments.getInt("shakeTime");
            redPacketType = arguments.getInt("redPacketType");
            ranking = arguments.getString("ranking");
            amount = arguments.getString("amount");
            sharkNum = arguments.getString("sharkNum");
            redPacketJoinType = arguments.getInt("redPacketJoinType");
            redType = arguments.getInt("redType");
        }
        // State 1 hides the amount block, disables the check button and moves the title up to a
        // 15dp margin. The sold-out title depends on the activity type, 5 or 6.
        if (redType == 1) {
            mNumParent.setVisibility(View.GONE);
            mCheckNum.setVisibility(View.INVISIBLE);
            mCheckNum.setEnabled(false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_15);
            mTitle.setLayoutParams(layoutParams);
            if (bean.getType() == 5) {
                mTitle.setText("很遗憾，红包已被抢光了");
            } else if (bean.getType() == 6) {
                mTitle.setText("很遗憾，好礼已被抢光了");
            }
            mResultText.setVisibility(View.VISIBLE);
            mResultText.setText("关注栏目\n参与更多惊喜活动");
            mResultHint.setVisibility(View.GONE);
            mFlower.setVisibility(View.GONE);
            // The shake race (redPacketType 3) replaces both the title and the text with the shake
            // count and the ranking. For example, sharkNum "20" with ranking "5" produces
            // "本次活动中共摇20次\n排名第5".
            if (redPacketType == 3) {
                mTitle.setText("很遗憾，手慢了");
                mResultText.setText("本次活动中共摇"+sharkNum+"次\n排名第"+ranking);
            }
            // The countdown is restarted only when time is left, so the ranking stays locked until
            // the activity timer runs out.
            if (shakeTime != 0) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else if (redType == 2) {
            // Forcing shakeTime to 0 unlocks the ranking button immediately in the ended state.
            // The larger 35dp top margin makes up for the hidden result text.
            shakeTime = 0;
            mNumParent.setVisibility(View.GONE);
            mCheckNum.setVisibility(View.INVISIBLE);
            mCheckNum.setEnabled(false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dp_35);
            mTitle.setLayoutParams(layoutParams);
            mTitle.setText("活动已结束");
            mResultText.setVisibility(View.INVISIBLE);
            mResultText.setText("关注栏目\n参与更多惊喜活动");
            mResultHint.setVisibility(View.GONE);
            mFlower.setVisibility(View.GONE);
        } else if (redType == 3) {
            mResultHint.setVisibility(View.VISIBLE);
            mNumParent.setVisibility(View.VISIBLE);
            mResultText.setVisibility(View.GONE);
            mResultNum.setText(amount);
            mFlower.setVisibility(View.VISIBLE);
            if (redPacketType == 3) {
                mTitle.setText("恭喜你获得");
                mResultHint.setText("本次活动中共摇"+sharkNum+"次\n排名第"+ranking);
            }
            // The winning state can also arrive while the timer still runs, so the countdown is
            // restarted here as well.
            if (shakeTime != 0) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        // For activity type 6, the ranking button is relabelled as a winners list, whatever the
        // state.
        if (bean.getType() == 6) {
            mRanking.setText("中奖名单");
        }
        // Tells other subscribers that the result dialog has been filled in.
        EventBus.getDefault().post(new RedPacketResultBean());
    }

    /**
     * Lets other screens close this dialog through EventBus. Delivery happens on the main thread,
     * so dismiss touches the UI safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean bean) {
        DialogUtils.redLuckResultShowing = false;
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initWXCallBackShow(WXCallBackAddScoreBean bean) {
        if (this.bean != null) {
            UMUtil.redPacketShare(mContent,this.bean.getRedpacketInfo().getActivityId());
        }
    }
}
