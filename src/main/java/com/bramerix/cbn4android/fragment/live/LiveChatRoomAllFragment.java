/*
 * Extends LiveChatRoomFragment to post two kinds of messages that arrive as sticky EventBus
 * events. Each handler waits on a pool thread until the room is ready, removes the sticky event,
 * and then sends: either an activity link card built here, or a thanks message through the
 * inherited sendMsg after adding an AitUser. getMembers exposes the inherited member count.
 */
package com.bramerix.cbn4android.fragment.live;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.bean.AcBeanDto;
import com.bramerix.cbn4android.bean.JsBridgeSendThanksMsgToChatRoomBean;
import com.bramerix.cbn4android.bean.column.UpMsgBean;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.threadPool.ThreadPool;
import com.bramerix.cbn4android.view.ait.AitUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChatRoomAllFragment extends LiveChatRoomFragment{

    public int getMembers() {
        return groupMemberSize;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Sticky, so a post made before registration still arrives. It polls every 500 ms on a
     * background thread, with no timeout, until members are known and the chat id exists,
     * or the fragment is detached.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void yearActivityMsg(AcBeanDto bean) {
        ThreadPool.getInstance().forBackgroundTasks().execute(() -> {
            // Besides at least one member, the loop waits for both mChatObjBean and its chat id to
            // be present.
            while (mChatRoomNumberSet.size() == 0 || mChatObjBean == null || mChatObjBean.getChatId() == null) {
                if (getActivity() == null) return;
                SystemClock.sleep(500);
            }
            // The cast assumes the host is a ColumnLiveActivity. When mIsNotLive is "0", the task
            // ends without sending and the sticky event stays posted.
            ColumnLiveActivity activity = (ColumnLiveActivity) getActivity();
            if (activity == null || "0".equals(activity.mIsNotLive)) return;
            // The event is removed only just before sending, so a task that gave up leaves it to
            // be delivered again on the next registration.
            EventBus.getDefault().removeStickyEvent(bean);
            sendYearLink(bean.getTitle(), bean.getLogo(), bean.getUrl());
        });
    }

    /**
     * Builds a type-9 text message (msg_type 1) whose ext carries the link, the logo as its image
     * and the current user's identity, with empty strings and 0 when no user is stored.
     * mChatObjBean and mActivity must already be set; yearActivityMsg ensures the first by
     * waiting.
     */
    protected void sendYearLink(String msg, String logo, String link) {
        //发送消息
        UpMsgBean upMsgBean = new UpMsgBean();
        upMsgBean.setMessage(msg);
        UpMsgBean.extBean ext = new UpMsgBean.extBean();
        ext.setChat_id(mChatObjBean.getChatId());//这个是对应服务器聊天房间的id
        ext.setGroupColor(mActivity.gColor);
        ext.setGroupConfigId(mActivity.gGroupConfigId);
        ext.setGroupName(mActivity.gName);
        ext.setIcon(AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserIcon() : "");
        ext.setLink(link);
        ext.setImgMsgs(logo);
        ext.setMsg_type(1);//是否是文字消息 1:文字  2:图片 3：语音
        ext.setName(AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getNickname() : "");
        ext.setType(9);
        ext.setUserId(AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserId() : "");
        ext.setUserType(AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserType() : 0);
        ext.setAitMsgs(new ArrayList<>());
        upMsgBean.setExt(ext);
        // Sent to both room ids held by mChatObjBean. The outcome arrives through the listener
        // below.
        EmUtils.sendColumnChatRoomMsg(mChatObjBean.getChatRoomId(), mChatObjBean.getJgChatRoomId(), upMsgBean, upMsgBean.getMessage(), new EmUtils.SendColumnChatMsgResultListener() {
            @Override
            public void sendChatMsgError(List<EMMessage> muteMessages) {
                // On error the message is still recorded through addGroupMsg with true, but it is
                // not added to the adapter.
                addGroupMsg(upMsgBean, true);
            }

            @Override
            public void onSuccess(EMMessage emMessage) {
                // whiteList is 0 for an ordinary user, 1 when the admin-user string contains the
                // current user id, and 2 when the user owns the room; the admin check wins if both
                // hold. Example: an adminUser of "u1,u7" with the current user "u7" gives 1.
                int whiteList = 0;
                if (!TextUtils.isEmpty(mChatObjBean.getAdminUser()) && mChatObjBean.getAdminUser().contains(AppSharePreferences.getUserId())) {
                    whiteList = 1;
                } else if (mChatObjBean.getRoomOwnerId().equals(AppSharePreferences.getUserId())) {
                    whiteList = 2;
                }

                EventUtils.createTypeTwentyTwo(mChatObjBean.getChatId(),whiteList);
                // The message id and sender name come from the sent EMMessage and are set before
                // the adapter shows the bean.
                upMsgBean.setMessageId(emMessage.getMsgId());
                upMsgBean.getExt().setImName(emMessage.getFrom());
                mAdapter.add(upMsgBean);
                notifyNewMSG();
                msgScrollToBottom();
                addGroupMsg(upMsgBean, false);
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void yearAitActivityMsg(JsBridgeSendThanksMsgToChatRoomBean bean) {
        ThreadPool.getInstance().forBackgroundTasks().execute(() -> {
            while (mChatRoomNumberSet.size() == 0) {
                SystemClock.sleep(500);
            }
            if ("0".equals(((ColumnLiveActivity) getActivity()).mIsNotLive)) return;
            EventBus.getDefault().removeStickyEvent(bean);
            mAitUsers.add(new AitUser(bean.getNickname(),bean.getUserId()));
            sendMsg(bean.getMessage());
        });

    }

}
