/*
 * Shows the pre-draw gift dialog for one activity, sends the draw request when its button is
 * clicked, and passes the outcome to the result dialog. setLayout reads only the orientation
 * argument, and initData reads the activity bean and join type. drawRedPacket maps the response
 * status to a result type and hands it to result(), which opens the next dialog and closes this
 * one. The static DialogUtils.redGiftShowing flag is set when an instance is built and cleared on
 * destroy, unless dismissEvent replaced this dialog with a newer one.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketResultBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedGiftDialogFragment extends BaseDialogFragment {
    private ImageView mClose;
    private TextView mDialogRedGiftTitle;
    private FrameLayout mDialogRedGiftParent;
    private ImageView mDialogRedGiftBg;
    private ImageView mDialogRedGiftLogo;
    private TextView mFragmentCheckGet;

    private ColumnActivityBean bean;
    private int redPacketJoinType;
    private RedpacketInfoBean redpacketInfo;
    private int redPacketType;
    /**
     * Starts as portrait but is overwritten from the arguments, so the layout follows the
     * orientation the caller passed rather than the current configuration.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set only in dismissEvent when a new gift dialog takes over; it stops onDestroyView from
     * clearing redGiftShowing, which the new instance has already set to true.
     */
    private boolean replaced;

    /**
     * Marks the gift dialog as showing as soon as an instance is built, before the caller shows
     * it.
     */
    public static RedGiftDialogFragment newInstance(ColumnActivityBean bean, int redPacketJoinType, int orientation) {

        Bundle args = new Bundle();
        RedGiftDialogFragment fragment = new RedGiftDialogFragment();
        DialogUtils.redGiftShowing = true;
        args.putSerializable("bean", bean);
        args.putInt("redPacketJoinType", redPacketJoinType);
        args.putInt("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        Bundle bundle = getArguments();
        // Subscribing here lets dismissEvent fire while the dialog is up; the matching unregister
        // is in onDestroyView.
        EventBus.getDefault().register(this);
        if (bundle != null) {
            orientation = bundle.getInt("orientation");
        }

        // Any value other than portrait selects the landscape layout, including the 0 that getInt
        // returns for a missing key.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_red_gift;
        } else {
            return R.layout.fragment_red_gift_land;
        }
    }

    @Override
    protected void initView(View view) {
        mClose = view.findViewById(R.id.close);
        mDialogRedGiftTitle = view.findViewById(R.id.dialog_red_gift_title);
        mDialogRedGiftParent = view.findViewById(R.id.dialog_red_gift_parent);
        mDialogRedGiftBg = view.findViewById(R.id.dialog_red_gift_bg);
        mDialogRedGiftLogo = view.findViewById(R.id.dialog_red_gift_logo);
        mFragmentCheckGet = view.findViewById(R.id.fragment_check_get);
        initListener();
    }

    /*设置监听*/
    private void initListener() {
        mClose.setOnClickListener(v -> dismiss());
        mFragmentCheckGet.setOnClickListener(v -> {
            /*抽奖*/
            drawRedPacket();

            // Posted right after the request is started, not when its response arrives, so
            // subscribers hear of the draw before its result is known.
            EventBus.getDefault().post(new RedPacketResultBean());
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = (ColumnActivityBean) bundle.getSerializable("bean");
            redPacketJoinType = bundle.getInt("redPacketJoinType");
            if (bean != null) {
                redpacketInfo = bean.getRedpacketInfo();
                // Kept so dismissEvent can tell whether an incoming activity's packet has the same
                // type as this one.
                redPacketType = redpacketInfo.getRedpacketType();
            }
        }
        if (bean != null) {
            mDialogRedGiftTitle.setText(bean.getTitle());
            ImageUtils.showImage(bean.getLogo(), ImageUtils.getTopicDetailImage(), mDialogRedGiftLogo, R.mipmap.icon_jinbi);
        }
    }

    /*抽奖*/
    private void drawRedPacket() {
        // Sends the activity id and join type with a fixed 0 as the third argument; thread
        // switching comes from TransformUtils.defaultSchedulers.
        RetrofitManager.getInstance().createReq(HttpService.class)
                .drawRedPacket(redpacketInfo.getActivityId(), redPacketJoinType, 0)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<RedResultBean>() {
                    @Override
                    public void onSuccess(BaseData<RedResultBean> data) {
                        // The visit is recorded for every successful HTTP response, before the
                        // status code is checked.
                        UMUtil.redPacketVisit(mContent, redpacketInfo.getActivityId());
                        // Status 4502 stops here: no result dialog is shown and this dialog stays
                        // open.
                        if (data.getStatusCode() == 4502) {
                            return;
                        }
                        // Status 0 or 4500 gives result type 3 with the returned data, and 4501,
                        // 4503 or 4504 give type 1. Any other code gives type 2, so for example
                        // status 4503 calls result(1, null).
                        if (data.getStatusCode() == 0 || data.getStatusCode() == 4500) {
                            result(3, data.getData());
                        } else if (data.getStatusCode() == 4501 || data.getStatusCode() == 4503 || data.getStatusCode() == 4504) {
                            result(1, null);
                        } else {
                            result(2, null);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        // A network failure is shown the same way as an unrecognised status code,
                        // as result type 2.
                        result(2, null);
                    }
                });
    }

    /*显示抽奖结果*/
    private void result(int redType, RedResultBean bean) {
        // this.bean is the activity and the parameter bean is the draw result, which is null for
        // types 1 and 2; true asks the result dialog to play its sound.
        DialogUtils.showRedGiftResult((FragmentActivity) mContent, this.bean, bean, redPacketJoinType, redType, true);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (!replaced) {
            DialogUtils.redGiftShowing = false;
        }
    }

    /*移除红包发送界面*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean bean) {
        // An event naming this same activity id is ignored, so the dialog survives dismiss
        // requests about itself.
        if (bean.getActivityId() == redpacketInfo.getActivityId()) {
            return;
        }
        // The flag is cleared before newInstance, which sets it back to true; replaced then keeps
        // onDestroyView from clearing it again. With a same-type replacement the flag ends true,
        // and otherwise it ends false.
        DialogUtils.redGiftShowing = false;
        // A new dialog is shown only when the event carries an activity whose packet type equals
        // this one's; in every case this dialog is dismissed.
        if (bean.getBean() != null && redPacketType == bean.getBean().getRedpacketInfo().getRedpacketType()) {
            replaced = true;
            RedGiftDialogFragment.newInstance(bean.getBean(), bean.getRedPacketJoinType(), bean.getOrientation())
                    .show(((FragmentActivity) mContent).getSupportFragmentManager(), "RedGiftDialogFragment");
        }
        dismiss();
    }
}
