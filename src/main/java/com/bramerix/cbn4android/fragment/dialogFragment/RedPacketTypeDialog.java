/*
 * Shows a chat room red packet taken from the arguments and lets the user claim one share.
 * getInstance packs the packet's fields into the arguments, and initData unpacks them and fills
 * the views, so it has to run after initView. A tap on open calls receive, which sends the claim,
 * maps the reply's status code to a state number and calls postState. postState fetches the
 * packet's details and posts them with that state on the default EventBus. The mReceiving flag
 * keeps a second claim from starting while one is in flight.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.redPacket.RedPacketReceiveActivity;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketOpenEventBusBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketDetailBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketReceiveBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天室红包: the open dialog of a red packet sent in a live chat room: who sent it, the note and how
 * many of its shares are left. Opening claims one share (receiveRedPacket); the packet's new state
 * goes to the chat room as RedPacketOpenEventBusBean (1 received, 2 all taken, 3 expired, 4 last
 * share received), and a claimed packet shows its receive page.
 */
public class RedPacketTypeDialog extends BaseDialogFragment {
    private int redPacketId;
    private String userIcon;
    private String remark;
    private int remainNum;
    private int totalNum;
    private int type;
    private String nickName;
    private TextView mName;
    private TextView mRemark;
    private TextView mNum;
    private TextView mOpen;
    private TextView mDetail;
    private ImageView mIcon;
    /**
     * Set while a claim request is pending; both the success and the error callbacks clear it, so
     * the open button works again after any reply.
     */
    private boolean mReceiving = false;

    /**
     * Every value goes into the arguments bundle, so initData can read it back when the dialog is
     * recreated.
     */
    public static RedPacketTypeDialog getInstance(int redPacketId, String userIcon, String remark, int remainNum, int totalNum, int type, String nickName) {
        RedPacketTypeDialog dialog = new RedPacketTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("redPacketId", redPacketId);
        bundle.putString("userIcon", userIcon);
        bundle.putString("remark", remark);
        bundle.putInt("remainNum", remainNum);
        bundle.putInt("totalNum", totalNum);
        bundle.putInt("type", type);
        bundle.putString("nickName", nickName);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int setLayout() {
        return R.layout.dialog_red_packet_type;
    }

    @Override
    protected void initView(View view) {
        mIcon = view.findViewById(R.id.red_type_icon);
        mName = view.findViewById(R.id.red_type_name);
        mRemark = view.findViewById(R.id.red_type_remark);
        mNum = view.findViewById(R.id.red_type_num);
        mOpen = view.findViewById(R.id.red_type_open);
        mDetail = view.findViewById(R.id.red_type_detail);
        view.findViewById(R.id.red_type_close).setOnClickListener(v -> dismiss());
        mOpen.setOnClickListener(v -> receive());
        mDetail.setOnClickListener(v -> {
            dismiss();
            RedPacketReceiveActivity.actionStart(mContent, String.valueOf(redPacketId));
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Missing arguments leave every field at its default: id 0, counts 0 and null strings, so
        // the zero remaining count leads straight to showTaken.
        if (arguments != null) {
            redPacketId = arguments.getInt("redPacketId");
            userIcon = arguments.getString("userIcon");
            remark = arguments.getString("remark");
            remainNum = arguments.getInt("remainNum");
            totalNum = arguments.getInt("totalNum");
            type = arguments.getInt("type");
            nickName = arguments.getString("nickName");
        }
        if (!TextUtils.isEmpty(userIcon)) {
            ImageUtils.showCircleImage(userIcon, ImageUtils.getTopicDetailImage(), mIcon);
        }
        // A missing nickname still gives the suffix alone, e.g. null gives "的红包".
        mName.setText((TextUtils.isEmpty(nickName) ? "" : nickName) + "的红包");
        mRemark.setText(TextUtils.isEmpty(remark) ? "恭喜发财，大吉大利" : remark);
        // Counts show as remaining over total, e.g. 3 of 10 gives "剩余3/10个".
        mNum.setText("剩余" + remainNum + "/" + totalNum + "个");
        // Nothing left: the packet can only be looked at.
        if (remainNum == 0) {
            showTaken();
        }
    }

    /**
     * Hides the open button, swaps the note for the all-taken text and shows the detail button.
     */
    private void showTaken() {
        mOpen.setVisibility(View.GONE);
        mRemark.setText("手慢了，红包派送完了");
        mDetail.setVisibility(View.VISIBLE);
    }

    private void receive() {
        // Taps during a pending claim are ignored, so one tap sends at most one request.
        if (mReceiving) return;
        mReceiving = true;
        final String id = String.valueOf(redPacketId);
        RetrofitManager.getInstance().createReq(HttpService.class)
                .receiveRedPacket(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedPacketReceiveBean>() {
                    @Override
                    public void onSuccess(BaseData<RedPacketReceiveBean> t) {
                        mReceiving = false;
                        // 0 and 4500 are a claimed share, 4503 all taken, 4507 expired.
                        if (t.getStatusCode() == 0 || t.getStatusCode() == 4500) {
                            // A claimed share is posted as state 4 when the reply's remaining
                            // count is 0, else as 1; for example remainNum 0 gives 4, remainNum 2
                            // gives 1, and a reply without data gives 1.
                            postState(id, t.getData() != null && t.getData().getRemainNum() == 0 ? 4 : 1);
                            // Only a packet of type 1 opens the receive page after a claim; any
                            // other type just closes the dialog.
                            if (type == 1) {
                                RedPacketReceiveActivity.actionStart(mContent, id);
                            }
                            dismiss();
                        } else if (t.getStatusCode() == 4503) {
                            postState(id, 2);
                            showTaken();
                        } else if (t.getStatusCode() == 4507) {
                            postState(id, 3);
                            // Expired: the open button goes, but unlike showTaken the detail
                            // button is left as it was.
                            mOpen.setVisibility(View.GONE);
                            mRemark.setText("该红包已过期");
                        } else {
                            TipToast.tip("领取失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        mReceiving = false;
                        TipToast.tip("领取失败，请稍后重试");
                    }
                });
    }

    /**
     * Reads the packet once more and tells the chat room its new state.
     */
    private void postState(final String id, final int status) {
        // A second request, so the posted event carries the packet as the server now returns it,
        // not the values this dialog was opened with.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .getRedPacketDetail(id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedPacketDetailBean>() {
                    @Override
                    public void onSuccess(BaseData<RedPacketDetailBean> data) {
                        // With no detail data nothing is posted, so the chat room keeps its old
                        // state for this packet.
                        if (data.getData() == null || data.getData().getRedPacketBean() == null) return;
                        RedPacketBean redPacketBean = data.getData().getRedPacketBean();
                        // The state chosen by receive replaces whatever status the detail reply
                        // carries.
                        redPacketBean.setRedPackageStatus(status);
                        EventBus.getDefault().post(new RedPacketOpenEventBusBean(id, redPacketBean));
                    }

                    // A failed detail request is dropped without a message; the claim itself has
                    // already been handled.
                    @Override
                    public void onHttpError(Throwable e) {
                    }
                });
    }
}
