/*
 * Shows a single red packet and lets the user open it. newInstance passes in a state code and the
 * packet bean, and it raises DialogUtils.RedPacketOpenShowing, which onDestroy lowers again.
 * initData picks the expired view (finish), the sold-out view (end) or the openable view, with
 * detail-button visibility depending on the packet type and the sender. Tapping open spins the
 * button and calls the receive API; its result is handled only after a fixed 2380 ms delay. Each
 * outcome writes a status code into the bean and posts RedPacketOpenEventBusBean, so that other
 * screens can update the same packet.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.redPacket.RedPacketReceiveActivity;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketOpenEventBusBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketReceiveBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class RedPacketOpenFragment extends BaseDialogFragment {
    /**
     * 0 is treated as openable, and it is the only value checked for hiding the detail button.
     */
    private int drawType;//2.已抢完 3.已过期
    private RedPacketBean redPacketBean;
    private ImageView mFragmentRedBg;
    private RelativeLayout mFragmentRedParent;
    private RelativeLayout mMessageParent;
    private ImageView mReceiveImage;
    private TextView mReceiveName;
    private TextView mRemark;
    private ImageView mOpen;
    private TextView mDetail;
    private ObjectAnimator animator;
    private ImageView mVip;
    /**
     * Taken from the bean's draw type. Only 4 and 5 change the detail button; per finish and end,
     * 4 is the normal red packet.
     */
    private int redpacketType;
    private long createdTime;

    public static RedPacketOpenFragment newInstance(int state, RedPacketBean redPacketBean) {
        RedPacketOpenFragment fragment = new RedPacketOpenFragment();
        DialogUtils.RedPacketOpenShowing = true;
        Bundle bundle = new Bundle();
        bundle.putInt("drawType", state);
        bundle.putParcelable("redPacketBean", redPacketBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_red_packet_open;
    }

    @Override
    protected void initView(View view) {
        Canceled = false;
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        mFragmentRedParent = (RelativeLayout) view.findViewById(R.id.fragment_red_parent);
        mFragmentRedBg = (ImageView) view.findViewById(R.id.fragment_red_bg);
        mMessageParent = (RelativeLayout) view.findViewById(R.id.message_parent);
        mReceiveImage = (ImageView) view.findViewById(R.id.receive_image);
        mReceiveName = (TextView) view.findViewById(R.id.receive_name);
        mRemark = (TextView) view.findViewById(R.id.remark);
        mOpen = (ImageView) view.findViewById(R.id.open);
        mDetail = (TextView) view.findViewById(R.id.detail);
        mVip = (ImageView) view.findViewById(R.id.vip);
        // One full turn around the Y axis every 1000 ms, repeated until end() is called from the
        // delayed result handlers.
        animator = ObjectAnimator.ofFloat(mOpen, "rotationY", 0f, 360f).setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // The click reads redPacketBean, so the dialog must have been created through newInstance
        // with a non-null bean.
        mOpen.setOnClickListener(v -> receiveRedPacket(String.valueOf(redPacketBean.getRedpacketId())));
        mDetail.setOnClickListener(v -> {
            dismiss();
            RedPacketReceiveActivity.actionStart(mContent, String.valueOf(redPacketBean.getRedpacketId()));
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            drawType = arguments.getInt("drawType");
            redPacketBean = arguments.getParcelable("redPacketBean");
        }
        if (redPacketBean != null) {
            redpacketType = redPacketBean.getDrawType();
            createdTime = redPacketBean.getCreatedTime();
            // User types 4 through 7 show the VIP badge.
            if (redPacketBean.getUserType() > 3 && redPacketBean.getUserType() < 8) {
                mVip.setVisibility(View.VISIBLE);
            } else {
                mVip.setVisibility(View.GONE);
            }
            ImageUtils.showCircleImage(redPacketBean.getUserIcon(), ImageUtils.getTopicDetailImage(), mReceiveImage);
            mReceiveName.setText(redPacketBean.getNickName() + "的红包");
            mRemark.setText(redPacketBean.getRemark());

            // Expiry is checked before the sold-out case, so an expired packet with no packets
            // left still shows as expired.
            if (drawType == 3) {
                finish();
                return;
            }
            if (redPacketBean.getRemainNum() == 0 || drawType == 2) {
                end();
                return;
            }
            // A type-4 packet in the openable state hides the detail button. The return skips the
            // type-5 check below.
            if (redpacketType==4&&drawType==0) {
                mDetail.setVisibility(View.GONE);
                return;
            }
            // A type-5 packet hides details from everyone except the sender while it is still
            // openable.
            if (redpacketType==5&&!whether()&&drawType==0) {
                mDetail.setVisibility(View.GONE);
            }
        }
    }

    //过期
    private void finish() {
        mRemark.setText("该红包已过期");
        // Removes the side margins so the message text spans the full width once the open button
        // is gone.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRemark.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        mRemark.setLayoutParams(layoutParams);
        mOpen.setVisibility(View.GONE);
        // Type 4 turns the detail button into a disabled, icon-free notice. Type 5 keeps details
        // visible only to the sender.
        if (redpacketType == 4) {
            mDetail.setEnabled(false);
            mDetail.setText("这是个普通红包\n只有领到红包的人才能查看领取详情");
            mDetail.setCompoundDrawables(null, null, null, null);
            mDetail.setVisibility(View.VISIBLE);
        } else if (redpacketType == 5) {
            mDetail.setVisibility(whether()?View.VISIBLE:View.GONE);
        }
        // Status codes written by this dialog: 1 received with packets left, 2 sold out, 3
        // expired, 4 received the last one.
        redPacketBean.setRedPackageStatus(3);
        EventBus.getDefault().post(new RedPacketOpenEventBusBean(String.valueOf(redPacketBean.getRedpacketId()), redPacketBean));
    }

    //抢完
    private void end() {
        mOpen.setVisibility(View.GONE);
        mDetail.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRemark.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        mRemark.setLayoutParams(layoutParams);
        if (redpacketType == 4) {
            // Type 4 gets a disabled notice in place of the details link. Type 5 keeps the link
            // enabled so anyone can view who received it.
            mRemark.setText("该红包已被领取");
            mDetail.setEnabled(false);
            mDetail.setText("这是个普通红包\n只有领到红包的人才能查看领取详情");

            mDetail.setCompoundDrawables(null, null, null, null);
        } else if (redpacketType == 5) {
            mRemark.setText("手慢了，红包派送完了");
            mDetail.setEnabled(true);
        }
        redPacketBean.setRedPackageStatus(2);
        EventBus.getDefault().post(new RedPacketOpenEventBusBean(String.valueOf(redPacketBean.getRedpacketId()), redPacketBean));
    }


    //    领取
    private void receiveRedPacket(String redPacketStr) {
        // The running animation acts as an in-flight guard. Repeated taps send no extra request
        // until the delayed handler calls animator.end().
        if (!animator.isRunning()) {
            animator.start();
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .receiveRedPacket(redPacketStr)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<RedPacketReceiveBean>() {
                        @Override
                        public void onSuccess(BaseData<RedPacketReceiveBean> t) {
                            // The result is applied 2380 ms after the response arrives, so the
                            // spin always plays at least that long. A response after 300 ms takes
                            // effect about 2680 ms after the tap.
                            mOpen.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animator.end();
                                    // Codes 0 and 4500 both count as a successful receive. A
                                    // remaining count of 0 marks the packet as taken last (4);
                                    // otherwise it becomes 1.
                                    if (t.getStatusCode() == 0 || t.getStatusCode() == 4500) {
                                        if (t.getData().getRemainNum() == 0) {
                                            redPacketBean.setRedPackageStatus(4);
                                        } else {
                                            redPacketBean.setRedPackageStatus(1);
                                        }
                                        EventBus.getDefault().post(new RedPacketOpenEventBusBean(redPacketStr, redPacketBean));
                                        RedPacketReceiveActivity.actionStart(mContent, redPacketStr);
                                        dismiss();
                                    } else if (t.getStatusCode() == 4501) {
                                        TipToast.tip("领取失败，请稍后重试");
                                        dismiss();
                                    } else if (t.getStatusCode() == 4503) {
                                        end();
                                    } else if (t.getStatusCode() == 4507) {
                                        finish();
                                    }
                                }
                            }, 2380);

                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            // On a network error, the spin stops and a toast appears, but the
                            // dialog stays open so the user can tap again.
                            mOpen.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animator.end();
                                    TipToast.tip("领取失败，请稍后重试");
                                }
                            }, 2380);
                        }
                    });
        }
    }

    /**
     * 判断自己是否是发红包的人
     */
    private boolean whether() {
        // Compares the stored user id with the packet's sender id. Only the sender sees type-5
        // details before the packet runs out.
        if (AppSharePreferences.getUserId().equals(redPacketBean.getUserId())) {
            return true;
        } else {
            return false;
        }
    }

    private long getLocalTime() {
        // Subtracts the stored time difference from the device clock before passing the result to
        // DateUtils.stampChange.
        return DateUtils.stampChange(System.currentTimeMillis() - AppSharePreferences.getTimeDifference());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is lowered in onDestroy, not onDestroyView, so it stays raised until the
        // fragment itself is destroyed.
        DialogUtils.RedPacketOpenShowing = false;
    }
}
