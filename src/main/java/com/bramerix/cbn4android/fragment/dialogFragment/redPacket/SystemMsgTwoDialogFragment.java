/*
 * Shows a system message with an image, content text and title in a dialog, using a portrait or
 * landscape layout by current orientation. newInstance stores the bean in the arguments under
 * "columnActivityBean", and initView binds views, registers with EventBus and wires the close and
 * share taps. initData reads the bean back and fills the views. The share tap hands the bean to a
 * ClickShareLister that the host sets separately, and a posted RedPacketDismissBean dismisses the
 * dialog until onDestroyView unregisters it.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketDismissBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息（图片）
 *
 * @see OldSystemBean
 */
public class SystemMsgTwoDialogFragment extends BaseDialogFragment {
    private TextView llShare, llContent, mTitleText;
    private OldSystemBean.DataBean columnMsg;
    private ImageView llPlat;
    /**
     * Held only in this field, not in the arguments, so it must be set on the very instance being
     * shown and a recreated fragment starts without one.
     */
    private ClickShareLister clickShareLister;
    private int orientation;

    public static SystemMsgTwoDialogFragment newInstance(OldSystemBean.DataBean systemMsg) {
        SystemMsgTwoDialogFragment activityDialogFragment = new SystemMsgTwoDialogFragment();
        //使用bundle以及数据/来传递数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("columnActivityBean", systemMsg);
        activityDialogFragment.setArguments(bundle);
        return activityDialogFragment;
    }

    @Override
    protected int setLayout() {
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { //系统消息图片
            return R.layout.fragment_system_msg_two;
        } else {
            return R.layout.fragment_system_msg_two_land;
        }
    }

    @Override
    protected void initView(View view) {
        // The isRegistered guard keeps a rebuilt view from registering the same subscriber twice,
        // which EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(SystemMsgTwoDialogFragment.this)) {
            EventBus.getDefault().register(SystemMsgTwoDialogFragment.this);
        }
        Canceled = false;

        llShare = (TextView) view.findViewById(R.id.llShare);
        llContent = (TextView) view.findViewById(R.id.llContent);
        mTitleText = view.findViewById(R.id.tvFSMTTitle);
        llPlat = (ImageView) view.findViewById(R.id.llPlat);

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initListener();
    }

    private void initListener() {
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored until the bean has been read and a listener has been set.
                if (columnMsg != null && clickShareLister != null) {
                    clickShareLister.onCilckShare(columnMsg);
                }
            }
        });
    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            columnMsg = (OldSystemBean.DataBean) arguments.getSerializable("columnActivityBean");
        }

        // 图片的URL地址
        if (!TextUtils.isEmpty(columnMsg.getStartImg())) {
            // Each of the image, content and title is set only when its value is non-empty;
            // otherwise the view keeps what the layout provides.
            ImageUtils.showImage(columnMsg.getStartImg(), ImageUtils.getMiddleImage(), llPlat);
        }
        //文字
        if (!TextUtils.isEmpty(columnMsg.getContent())) {
            llContent.setText(columnMsg.getContent());
        }
        if (!TextUtils.isEmpty(columnMsg.getTitle())) {
            mTitleText.setText(columnMsg.getTitle());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in initView, so the bus no longer holds this fragment once
        // its views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissEvent(RedPacketDismissBean redPacketDismissBean){
        dismiss();
    }

    /**
     * Replaces any earlier listener; passing null makes later share taps do nothing.
     */
    public void setClickShareLister(ClickShareLister clickShareLister) {
        this.clickShareLister = clickShareLister;
    }

    //当点击分享按钮时候进行处理
    public interface ClickShareLister {
        /**
         * Receives the same bean instance read from the arguments.
         */
        void onCilckShare(OldSystemBean.DataBean columnShareBean);
    }

}
