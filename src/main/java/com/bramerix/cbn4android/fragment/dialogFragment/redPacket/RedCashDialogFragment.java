/*
 * Shows a red packet for a ColumnActivityBean in a portrait or landscape layout, and when the
 * packet is tapped asks the server to draw it. The server's status code is mapped to a result
 * type, which is passed with the amount to DialogUtils.showRedResultDialog before this dialog
 * closes. DialogUtils.redRockShowing is set when an instance is created and cleared on teardown,
 * unless a red packet event received over EventBus replaced this dialog with another. Registration
 * on EventBus happens in setLayout and is undone in onDestroyView.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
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

public class RedCashDialogFragment extends BaseDialogFragment {
    private RedpacketInfoBean redpacketInfo;
    private ImageView mBg;
    private RelativeLayout mFragmentRedParent;
    private ImageView mFragmentRedLogo;
    private TextView mFragmentRedTitle;
    private int redPacketType;
    private int redPacketJoinType;
    private ColumnActivityBean bean;
    /**
     * Set when dismissEvent opens a successor dialog, so that onDestroyView leaves redRockShowing
     * true for it.
     */
    private boolean replaced;

    public static RedCashDialogFragment newInstance(ColumnActivityBean bean, int redPacketJoinType, int orientation) {
        RedCashDialogFragment fragment = new RedCashDialogFragment();
        // The shared flag is raised here, at creation, and lowered in onDestroyView or
        // dismissEvent.
        DialogUtils.redRockShowing = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("redPacketJoinType", redPacketJoinType);
        bundle.putInt("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayout() {
        // This registration pairs with the unregister in onDestroyView, and it lets dismissEvent
        // receive dismiss events.
        EventBus.getDefault().register(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_red_envelope;
        } else
            return R.layout.fragment_red_envelope_land;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        mBg = view.findViewById(R.id.fragment_red_bg);
        mFragmentRedParent = view.findViewById(R.id.fragment_red_parent);
        // Tapping anywhere on the packet body starts the draw request.
        mFragmentRedParent.setOnClickListener(v -> drawRedPacket());
        mFragmentRedLogo = view.findViewById(R.id.fragment_red_logo);
        mFragmentRedLogo.setOnClickListener(v -> {

        });
        mFragmentRedTitle = view.findViewById(R.id.fragment_red_title);
        mFragmentRedTitle.setOnClickListener(v -> {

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
                redPacketType = redpacketInfo.getRedpacketType();
            }
            if (!TextUtils.isEmpty(redpacketInfo.getTemplateImg())) {
                ImageUtils.showImage(redpacketInfo.getTemplateImg(), "", mBg);
            }
            mFragmentRedTitle.setText(bean.getTitle());
            ImageUtils.showImage(bean.getLogo(), ImageUtils.getTopicDetailImage(), mFragmentRedLogo, R.mipmap.icon_jinbi);
        }
    }

    /*领取红包*/
    private void drawRedPacket() {
        HttpService httpService = RetrofitManager.getInstance().createReq(HttpService.class);
        // The activity id and join type come from initData, so this request relies on initData
        // having run first.
        httpService.drawRedPacket(redpacketInfo.getActivityId(), redPacketJoinType, 0)
                .compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<RedResultBean>() {
            @Override
            public void onSuccess(BaseData<RedResultBean> rxRedPacketDataBaseData) {
                UMUtil.redPacketVisit(mContent, redpacketInfo.getActivityId());
                int statusCode = rxRedPacketDataBaseData.getStatusCode();
                // A status of 0 or 4500 gives result type 3 with the returned amount. A status of
                // 4501, 4503 or 4504 gives type 1. Any other code, for example 4502, gives type 2
                // with amount "0".
                if (statusCode == 0 || statusCode == 4500) {
                    result(rxRedPacketDataBaseData.getData().getAmount(), 3);
                } else if (statusCode == 4501 || statusCode == 4503 || statusCode == 4504) {
                    result("0", 1);
                } else {
                    result("0", 2);
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                // A network or HTTP failure is shown the same way as an unknown status code: type
                // 2 with amount "0".
                result("0", 2);
            }
        });
    }


    /**
     * redType uses the codes listed in the comment below. The result dialog is opened before this
     * one is dismissed.
     */
    private void result(String amount, int redType) {
        //1未开始2结束3领取成功
        DialogUtils.showRedResultDialog((FragmentActivity) mContent, bean, amount, redPacketJoinType, redType, true);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // When this dialog was replaced, the successor created in dismissEvent has already set the
        // flag, so clearing it here would wrongly mark no red packet as showing.
        if (!replaced) {
            DialogUtils.redRockShowing = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean bean) {
        // An event for the same activity id leaves this dialog open. Any other id closes it, and
        // if the event carries a bean, a new dialog for that bean is shown in its place.
        if (bean.getActivityId() == redpacketInfo.getActivityId()) {
            return;
        }
        DialogUtils.redRockShowing = false;
        ColumnActivityBean activityBean = bean.getBean();
        if (activityBean != null) {
            replaced = true;
            RedCashDialogFragment.newInstance(activityBean, bean.getRedPacketJoinType(), bean.getOrientation()).show(((FragmentActivity) mContent).
                    getSupportFragmentManager(), "RedCashDialogFragment");
        }
        dismiss();
    }

}
