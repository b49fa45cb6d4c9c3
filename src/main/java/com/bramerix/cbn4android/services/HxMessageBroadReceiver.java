/*
 * Receives broadcasts raised by chat notifications and either opens the matching screen or clears
 * the stored notification entry. onReceive first requires an int "type" extra. On a click it drops
 * the sender from AppSharePreferences' notification ids, then builds an intent for a video call, a
 * group chat or a private chat, and starts it from MainActivity.mMainActivity when that static
 * reference is set, else from the receiver's context. On a dismissal it only drops the sender's
 * id.
 */
package com.bramerix.cbn4android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.activity.chat.GroupChatActivity;
import com.bramerix.cbn4android.activity.chat.PrivateChatActivity;
import com.bramerix.cbn4android.activity.chat.VideoCallActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.FinishMsgActivityBean;
import com.bramerix.cbn4android.bean.NotificationJumpChatActivityBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import org.greenrobot.eventbus.EventBus;

public class HxMessageBroadReceiver extends BroadcastReceiver {

    public static final String TYPE="type" ;

    /**
     * Type 1 marks a chat message, but the click branch treats every type except 2 as a chat.
     */
    public static int TYPE_HX_MSG=1;//消息类型 -》消息
    public static int TYPE_HX_CALL_VIDEO=2;//消息类型 -》视频通话
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A default of -1 means the "type" extra is missing, so such broadcasts are ignored for
        // both click and dismissal actions.
        int type = intent.getIntExtra(TYPE, -1);
        if (type == -1){
            return;
        }
        if ("notification_clicked".equals(action)) {
            String msgFrom = intent.getStringExtra("msgFrom");

            if (!TextUtils.isEmpty(msgFrom)){//移除通知栏消息列表中的需要移除的消息
                AppSharePreferences.removeNitificationIds(msgFrom);
            }
            // The local variable named Intent hides the class name, so
            // Intent.FLAG_ACTIVITY_NEW_TASK below reads the static constant through this instance.
            Intent Intent = new Intent();
            Context targetContext;
            if (MainActivity.mMainActivity != null){
                targetContext = MainActivity.mMainActivity;

            }else {
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added only in this branch.
                targetContext = context;
                Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (type == TYPE_HX_CALL_VIDEO){//通话视频
                // For calls the "contentMsg" extra holds the caller's user name, passed on with
                // isComingCall set to true.
                String userName = intent.getStringExtra("contentMsg");
                Intent.setClass(targetContext, VideoCallActivity.class);
                Intent.putExtra("username",userName);
                Intent.putExtra("isComingCall",true);
            }else {
                // Posted before the chat screen is started, so FinishMsgActivityBean subscribers
                // act before the new activity opens.
                EventBus.getDefault().post(new FinishMsgActivityBean());
                String contentMsg = intent.getStringExtra("contentMsg");
                // For chats "contentMsg" is JSON for NotificationJumpChatActivityBean. Type 1
                // opens a group chat with the id converted by Integer.valueOf into groupId, so id
                // 12 gives groupId 12. Type 2 opens a private chat with the id passed unchanged as
                // userId.
                NotificationJumpChatActivityBean notificationJumpChatActivityBean = GsonUtil.fromJson(contentMsg, NotificationJumpChatActivityBean.class);
                if (notificationJumpChatActivityBean.getType() == 1) {//群消息
                    Intent.setClass(targetContext, GroupChatActivity.class);
                    Intent.putExtra("groupId", Integer.valueOf(notificationJumpChatActivityBean.getId()));
                } else if (notificationJumpChatActivityBean.getType() == 2) {//单聊
                    Intent.setClass(context, PrivateChatActivity.class);
                    Intent.putExtra("userId", notificationJumpChatActivityBean.getId());
                }
            }
            targetContext.startActivity(Intent);
        }

        // A dismissal only removes the sender from the stored notification ids; no screen is
        // opened.
        if ("notification_cancelled".equals(action)) {//删除通知栏的任务
            String msgFrom = intent.getStringExtra("msgFrom");
            if (!TextUtils.isEmpty(msgFrom)){
                AppSharePreferences.removeNitificationIds(msgFrom);
            }
        }
    }
}
