/*
 * Handles the server's answer about a red packet that was tapped in a LiveChatRoomFragment. If the
 * current user sent the packet and its draw type is 4, the receive screen opens. Otherwise the
 * draw state decides: an undrawn packet whose creation time plus 86400 is below the local time
 * opens the dialog in mode 3, other undrawn packets use mode 0, a drawn packet opens the receive
 * screen and marks its message opened, and draw state 2 uses mode 2.
 */
package com.bramerix.cbn4android.fragment.live;

import android.support.v4.app.FragmentActivity;

import com.hyphenate.chat.EMMessage;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.activity.redPacket.RedPacketReceiveActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedPacketOpenEventBusBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketDetailBean;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DateUtils;
import com.bramerix.cbn4android.utils.DialogUtils;

import org.greenrobot.eventbus.EventBus;

class RedPacketDetailSubscriber extends HttpResultSubscriber<RedPacketDetailBean> {

    /**
     * mContext and mCharRoomAdapterBean are read from this fragment when the response arrives, not
     * when the request was made.
     */
    final LiveChatRoomFragment chatRoomFragment;

    RedPacketDetailSubscriber(LiveChatRoomFragment chatRoomFragment) {
        this.chatRoomFragment = chatRoomFragment;
    }

    @Override
    public void onSuccess(BaseData<RedPacketDetailBean> redPacketDetailBeanBaseData) {
        RedPacketDetailBean data = redPacketDetailBeanBaseData.getData();
        RedPacketDetailBean.DrawDataBean drawData = data.getDrawData();
        // When drawData is null, nothing happens.
        if (drawData != null) {
            int drawType = data.getRedPacketBean().getDrawType();
            //自己发的红包
            if (AppSharePreferences.getUserId().equals(data.getRedPacketBean().getUserId()) && drawType == 4) {
                // Only the user's own packet with draw type 4 returns early here. Own packets of
                // other draw types go through the draw-state checks below.
                RedPacketReceiveActivity.actionStart(chatRoomFragment.mContext, String.valueOf(data.getRedPacketBean().getRedpacketId()));
                return;
            }
            // The age check runs first, so an undrawn packet that is too old never reaches mode 0.
            // Example: createdTime 1000 plus 86400 gives 87400. A local time of 90000 with isDraw
            // 0 gives mode 3; a local time of 50000 gives mode 0.
            if (data.getRedPacketBean().getCreatedTime() + 1 * 24 * 60 * 60 < DateUtils.getLocalTime() && drawData.getIsDraw() == 0) {
                DialogUtils.showRedPacketOpenDialog(((FragmentActivity) chatRoomFragment.mContext), 3, data.getRedPacketBean());
            } else if (drawData.getIsDraw() == 0) {
                DialogUtils.showRedPacketOpenDialog(((FragmentActivity) chatRoomFragment.mContext), 0, data.getRedPacketBean());
            } else if (drawData.getIsDraw() == 1) {
                RedPacketReceiveActivity.actionStart(chatRoomFragment.mContext, String.valueOf(data.getRedPacketBean().getRedpacketId()));
                // A chat-room message carries an EMMessage with the packet in its redPacketJson
                // attribute. Otherwise the packet JSON is read from the UpMsgBean's ext.
                if (chatRoomFragment.mCharRoomAdapterBean.getMessage() != null) {
                    EMMessage emMessage = chatRoomFragment.mCharRoomAdapterBean.getMessage();
                    RedPacketBean redPacketBean = GsonUtil.fromJson(emMessage.getStringAttribute("redPacketJson", ""), RedPacketBean.class);
                    // Only a packet with status 0 is set to 1 and broadcast as a
                    // RedPacketOpenEventBusBean keyed by its id, so an already-opened packet posts
                    // no event.
                    if (redPacketBean.getRedPackageStatus() == 0) {
                        redPacketBean.setRedPackageStatus(1);
                        EventBus.getDefault().post(new RedPacketOpenEventBusBean(String.valueOf(redPacketBean.getRedpacketId()), redPacketBean));
                    }
                } else {
                    RedPacketBean redPacketBean = GsonUtil.fromJson(chatRoomFragment.mCharRoomAdapterBean.getUpMsgBean().getExt().getRedPacketJson(), RedPacketBean.class);
                    if (redPacketBean.getRedPackageStatus() == 0) {
                        redPacketBean.setRedPackageStatus(1);
                        EventBus.getDefault().post(new RedPacketOpenEventBusBean(String.valueOf(redPacketBean.getRedpacketId()), redPacketBean));
                    }

                }
            } else if (drawData.getIsDraw() == 2) {
                DialogUtils.showRedPacketOpenDialog(((FragmentActivity) chatRoomFragment.mContext), 2, data.getRedPacketBean());
            }
        }

    }

    /**
     * HTTP errors are ignored, so a failed lookup shows nothing.
     */
    @Override
    public void onHttpError(Throwable t) {
    }


}
