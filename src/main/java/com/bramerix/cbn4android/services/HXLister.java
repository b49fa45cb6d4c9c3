/*
 * Turns each batch of chat messages delivered by the chat SDK into app-level events posted on the
 * default EventBus. onMessageReceived drops stale messages, reads the integer "type" extension
 * attribute, and sends each message down one branch of a long else-if chain, so at most one branch
 * handles a message. Some branches also change shared state before or instead of posting: the
 * SDK's local conversations (mark read, remove messages), the friend-list database, and the
 * notification ids kept in AppSharePreferences. The Context given to the constructor serves the
 * database, the background check, notifications and HxMsgDealUtils. All other listener callbacks
 * are empty.
 */
package com.bramerix.cbn4android.services;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.ChatMsgDto;
import com.bramerix.cbn4android.bean.Contans;
import com.bramerix.cbn4android.bean.EvenBusBeans.ActivityOfflineBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChangeColumnLiveUrlBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ChatMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ColumnEndBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupDeactivateBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HXDelMsgEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.HXForbiddenEventBusBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.LiveSystemMessageBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.OfflineActivityTipBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RedRankingEventBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshContactsBean;
import com.bramerix.cbn4android.bean.EvenBusBeans.ScreenShotBean;
import com.bramerix.cbn4android.bean.ForbiddenSystemMsgBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.NotificationJumpChatActivityBean;
import com.bramerix.cbn4android.bean.RedPacketSystemMsgBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.UserJoinColorEventBean;
import com.bramerix.cbn4android.bean.column.CharRoomAdapterBean;
import com.bramerix.cbn4android.bean.column.UpMsgBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.AppUtils;
import com.bramerix.cbn4android.utils.HxMsgDealUtils;
import com.bramerix.cbn4android.utils.LogUtils;
import com.bramerix.cbn4android.utils.NotificationInstance;
import com.bramerix.cbn4android.utils.TagUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信消息监听
 */

public class HXLister implements EMMessageListener {
    /**
     * Held for the listener's lifetime and passed to FriendListDBController,
     * AppUtils.isBackground, NotificationInstance and HxMsgDealUtils.
     */
    private Context context;

    public HXLister(Context context) {
        this.context = context;
    }

    /**
     * Messages are handled one at a time, and each "continue" consumes the current message and
     * moves to the next. The chain tests "type" first and falls back to "notify_type" only when no
     * type branch matched.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        // A null or empty batch returns at once, with no logging or read-marking.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            EMMessage message = list.get(i);
            // Drops messages whose SDK local time is more than a minute after their send time. For
            // example, msgTime 1000 and localTime 62000 gives 61000 > 60000, so the message is
            // skipped.
            if (message.localTime() - message.getMsgTime() > 60 * 1000) {
                continue;
            }
            LogUtils.d("result>>>>>>>>>>>>>>>chat>>>>>" + message.getBody().toString() + ">>>>>>" + list.size() + ">>>>>>" + message.getMsgId());
            // A second age test against the device clock: a message must pass both the local-time
            // check above and this one to be handled at all.
            if (System.currentTimeMillis() - message.getMsgTime() < (60 * 1000)) {
                int type = -1;
                // Messages without a "type" attribute get -1, which selects the untyped branch at
                // the end of the chain.
                type = message.getIntAttribute("type", -1);
                LogUtils.d("result>>>>>>>>>>>>>>>type>>>>>" + type);
                // For any type that Contans.isChatMsg does not classify as chat, the whole
                // conversation keyed by the sender is marked read, so these messages leave no
                // unread badge.
                if (!Contans.isChatMsg(type)) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getFrom());
                    if (conversation != null)
                        conversation.markAllMessagesAsRead();
                }
                // 系统消息和直播消息统一转为UpMsgBean
                if (type == 3 || type == 9 || type == 6 || (message.getChatType() == EMMessage.ChatType.ChatRoom && type == 15)) {
                    // This branch takes types 3, 9 and 6, plus chat-room messages of type 15.
                    // Because it is tested first, a chat-room type 15 never reaches the type-15
                    // handling further down. Missing string attributes become "" and missing ints
                    // become 0.
                    String icon = message.getStringAttribute("icon", "");
                    String link = message.getStringAttribute("link", "");
                    String content = message.getStringAttribute("content", "");
                    String name = message.getStringAttribute("name", "");
                    String messageId = message.getStringAttribute("messageId", "");
                    int msgType = message.getIntAttribute("msg_type", 0);
                    String chatId = message.getStringAttribute("chat_id", "");

                    String userId = message.getStringAttribute("userId", "");
                    int userType = message.getIntAttribute("userType", 0);

                    String groupColor = message.getStringAttribute("groupColor", "");
                    String groupConfigId = message.getStringAttribute("groupConfigId", "");
                    String groupName = message.getStringAttribute("groupName", "");
                    int activityId = message.getIntAttribute("activityId", 0);
                    String activityName = message.getStringAttribute("activityName", "");
                    String startImg = message.getStringAttribute("startImg", "");
                    String imgMsgs = message.getStringAttribute("imgMsgs", ""); //图片集合
                    int status = message.getIntAttribute("status", 0);
                    //系统消息实体
                    JSONObject systemMsgInfo = null;
                    // If reading the JSON attribute throws, systemMsgInfo stays null, and both the
                    // filtering and the typed system-info conversion below are skipped.
                    try {
                        systemMsgInfo = message.getJSONObjectAttribute("systemMsgInfo");
                    } catch (HyphenateException e) {
                    }
                    if (systemMsgInfo != null) {
                        if (type == 6 || type == 15) {
                            try {
                                // Inner types 3 and 4 apply only to the current user. If the
                                // stored user id is neither invitee nor inviter, the message is
                                // consumed without posting. If any of these keys is absent, the
                                // JSONException lands in the empty catch and the message is still
                                // posted below.
                                if (systemMsgInfo.getInt("type") == 3 || systemMsgInfo.getInt("type") == 4) {
                                    //判断是否是当前用户的
                                    if (!systemMsgInfo.getString("inviteeId").equals(AppSharePreferences.getUserId()) && !systemMsgInfo.getString("inviterId").equals(AppSharePreferences.getUserId())) {
                                        continue;
                                    }
                                    // 判断是否被解禁
                                    if (systemMsgInfo.getInt("type") == 4 && systemMsgInfo.getString("inviteeId").equals(AppSharePreferences.getUserId())) {
                                        // For inner type 4 addressed to the current user as
                                        // invitee, posts a forbidden-state event tagged "1", with
                                        // the message recipient as the room id.
                                        EventBus.getDefault().post(new HXForbiddenEventBusBean("1", message.getTo(), systemMsgInfo.getString("bannedTime"), systemMsgInfo.getString("bannedState")));
                                    }
                                }
                                //删除聊天室聊天记录
                                if (systemMsgInfo.getInt("type") == 6) {
                                    LogUtils.d("删除聊天室聊天记录", systemMsgInfo.toString());
                                    // msgNum arrives as a string and is parsed here. A non-numeric
                                    // value throws, is caught below, and skips the continue, so
                                    // the message falls through and is posted as an UpMsgBean
                                    // instead of being consumed.
                                    EventBus.getDefault().post(new HXDelMsgEventBean(0, systemMsgInfo.getInt("chatId"), systemMsgInfo.getString("chatRoomId"), Integer.parseInt(systemMsgInfo.getString("msgNum"))));
                                    continue;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    // Same pattern as systemMsgInfo: a failed read leaves aitMsgs null and no
                    // mention list is attached.
                    JSONArray aitMsgs = null;
                    try {
                        aitMsgs = message.getJSONArrayAttribute("aitMsgs");
                    } catch (HyphenateException e) {
                    }
                    String msg = message.getBody().toString();
                    // Keeps the body text from index 5 up to, but not including, the last
                    // character. A 12-character string yields indices 5 to 10. The text must be at
                    // least six characters long, or substring throws.
                    msg = msg.substring(5, msg.length() - 1);
                    UpMsgBean upMsgBean = new UpMsgBean();
                    upMsgBean.setMessage(msg);
                    // A server-supplied "messageId" attribute wins, and the SDK's own message id
                    // is only the fallback.
                    if (TextUtils.isEmpty(messageId)) {
                        upMsgBean.setMessageId(message.getMsgId());
                    } else {
                        upMsgBean.setMessageId(messageId);
                    }
                    UpMsgBean.extBean extBean = new UpMsgBean.extBean();
                    extBean.setType(type);
                    extBean.setImName(message.getFrom());
                    extBean.setIcon(icon);
                    extBean.setLink(link);
                    extBean.setName(name);
                    extBean.setContent(content);
                    extBean.setMsg_type(msgType);
                    extBean.setChat_id(chatId);
                    extBean.setGroupColor(groupColor);
                    extBean.setGroupConfigId(groupConfigId);
                    extBean.setGroupName(groupName);
                    extBean.setUserId(userId);
                    extBean.setImgMsgs(imgMsgs);
                    extBean.setActivityId(activityId);
                    extBean.setActivityName(activityName);
                    extBean.setStartImg(startImg);
                    extBean.setStatus(status);
                    extBean.setUserType(userType);
                    if (systemMsgInfo != null) {
                        try {
                            // The inner "type" selects the bean class: 3 maps to
                            // RedPacketSystemMsgBean and 4 to ForbiddenSystemMsgBean. Any other
                            // value leaves systemMsgInfo unset on the ext bean.
                            if (systemMsgInfo.getInt("type") == 3) {
                                extBean.setSystemMsgInfo(GsonUtil.fromJson(systemMsgInfo.toString(), RedPacketSystemMsgBean.class));
                            } else if (systemMsgInfo.getInt("type") == 4) {
                                extBean.setSystemMsgInfo(GsonUtil.fromJson(systemMsgInfo.toString(), ForbiddenSystemMsgBean.class));
                            }
                        } catch (JSONException e) {
                        }
                    }
                    if (aitMsgs != null) {
                        // The JSON array is re-serialized and parsed into a list of AitMsg
                        // entries.
                        extBean.setAitMsgs(GsonUtil.jsonToList(UpMsgBean.extBean.AitMsg.class, aitMsgs.toString()));
                    }
                    upMsgBean.setExt(extBean);
                    // Every message that reaches this point is posted as one UpMsgBean, whatever
                    // its type among 3, 9, 6 or 15.
                    EventBus.getDefault().post(upMsgBean);
                } else if (type == 1) {
                    String extString = "";
                    // Type 1 needs a JSON "user" attribute. Without it, nothing is posted.
                    extString = message.getStringAttribute("user", "");
                    if (!TextUtils.isEmpty(extString)) {
                        User user = GsonUtil.fromJson(extString, User.class);
                        String msg = message.getBody().toString();
                        msg = msg.substring(5, msg.length() - 1);
                        // Messages whose embedded user id equals the stored current user id are
                        // not posted, so the user's own messages are not shown again. Others go
                        // out as ChatMsgDto with msgType 2 and the sender's icon.
                        if (!user.getUserId().equals(AppSharePreferences.getUserId())) {
                            ChatMsgDto chatMsgDto = new ChatMsgDto();
                            chatMsgDto.setMsgType(2);
                            chatMsgDto.setUserIcon(user.getUserIcon());
                            chatMsgDto.setMsg(msg);
                            EventBus.getDefault().post(chatMsgDto);
                        }
                    }
                } else if (type == 2) {
                    // Type 2 only checks that "user" is present and never parses it. The trimmed
                    // body is posted with msgType 0 and no icon.
                    String extString = message.getStringAttribute("user", "");
                    if (!TextUtils.isEmpty(extString)) {
                        String msg = message.getBody().toString();
                        msg = msg.substring(5, msg.length() - 1);
                        ChatMsgDto chatMsgDto = new ChatMsgDto();
                        chatMsgDto.setMsgType(0);
                        chatMsgDto.setMsg(msg);
                        EventBus.getDefault().post(chatMsgDto);
                    }
                } else if (type == 4) {
                    // Type 4 forwards the trimmed body and the "chat_id" attribute as a
                    // LiveSystemMessageBean.
                    LiveSystemMessageBean liveSystemMessageBean = new LiveSystemMessageBean();
                    String msg = message.getBody().toString();
                    msg = msg.substring(5, msg.length() - 1);
                    String chatId = message.getStringAttribute("chat_id", "");
                    liveSystemMessageBean.setMsg(msg);
                    liveSystemMessageBean.setChatId(chatId);
                    EventBus.getDefault().post(liveSystemMessageBean);
                }
                else if (type == 5) {//直播结束
                    // All three values are read as ints and default to 0 when absent. Note that
                    // the column id comes from the "columnItemId" key.
                    int startTime = message.getIntAttribute("startTime", 0);
                    int endTime = message.getIntAttribute("endTime", 0);
                    int columnId = message.getIntAttribute("columnItemId", 0);
                    LogUtils.e("start" + startTime + "====end" + endTime);
                    EventBus.getDefault().post(new ColumnEndBean(startTime, endTime, columnId));
                }
                else if (type == 7) {//直播停止
                    // columnId and chatRoomId are read only for the log line. Only activityId is
                    // carried by the posted event.
                    int columnId = message.getIntAttribute("columnId", 0);
                    int activityLiveId = message.getIntAttribute("chatRoomId", 0);
                    int activityId = message.getIntAttribute("activityId", 0);
                    EventBus.getDefault().post(new ActivityOfflineBean(activityId));
                    LogUtils.d("type>>>>>>>>>7>>>>>>>>>" + columnId + ">>>>>" + activityLiveId + ">>>>" + activityId);
                }
                else if (type == 8) {//离屏提醒
                    // Type 8 posts an OfflineActivityTipBean with just the message id and
                    // msg_type.
                    String messageId = message.getStringAttribute("messageId", "");
                    int msgType = message.getIntAttribute("msg_type", 0);
                    OfflineActivityTipBean bean = new OfflineActivityTipBean();
                    bean.setMsg_type(msgType);
                    bean.setMessageId(messageId);
                    EventBus.getDefault().post(bean);
                }
                else if (Contans.isChatMsg(type)) {
                    // In chat rooms, types 13, 14 and 21 are wrapped as CharRoomAdapterBean with
                    // codes 2, 3 and 4. These messages are consumed before any shielding check or
                    // notification.
                    if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
                        if (type == 13) {
                            EventBus.getDefault().post(new CharRoomAdapterBean(2, message));
                            continue;
                        }
                        if (type == 14) {
                            EventBus.getDefault().post(new CharRoomAdapterBean(3, message));
                            continue;
                        }
                        if (type == 21) {
                            EventBus.getDefault().post(new CharRoomAdapterBean(4, message));
                            continue;
                        }
                    }
                    // localId is the sender and keys both the single-chat conversation and the
                    // notification-id map. toId is the recipient, which is the group for group
                    // messages.
                    String localId = message.getFrom();
                    String toId = message.getTo();
                    if (type == 15) {
                        try {
                            // Unlike the live branch, a failure to read systemMsgInfo here goes to
                            // the outer catch, so the message continues to the shielding check and
                            // is posted as a normal chat event.
                            JSONObject systemMsgInfo = message.getJSONObjectAttribute("systemMsgInfo");
                            if ((systemMsgInfo.getInt("type") == 3 || systemMsgInfo.getInt("type") == 4) && message.getChatType() == EMMessage.ChatType.GroupChat) {
                                //判断是否是当前用户的
                                if (!systemMsgInfo.getString("inviteeId").equals(AppSharePreferences.getUserId()) && !systemMsgInfo.getString("inviterId").equals(AppSharePreferences.getUserId())) {
                                    // A group-chat red-packet or forbidden notice that concerns
                                    // neither invitee nor inviter is removed from the group
                                    // conversation (keyed by toId) and never posted.
                                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toId);
                                    if (conversation != null)
                                        conversation.removeMessage(message.getMsgId());
                                    continue;
                                }
                                // 判断是否被解禁
                                if (systemMsgInfo.getInt("type") == 4 && systemMsgInfo.getString("inviteeId").equals(AppSharePreferences.getUserId())) {
                                    // Same forbidden-state event as in the live branch, but tagged
                                    // "2" for group chats.
                                    EventBus.getDefault().post(new HXForbiddenEventBusBean("2", message.getTo(), systemMsgInfo.getString("bannedTime"), systemMsgInfo.getString("bannedState")));
                                }
                            }

                            //搁浅
                            if (systemMsgInfo.getInt("type") == 5) {
                                // Inner type 5 is always consumed: only this single message is
                                // marked read, in the conversation keyed by the sender.
                                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getFrom());
                                if (conversation != null)
                                    conversation.markMessageAsRead(message.getMsgId());
                                // Status 3 posts GroupDeactivateBean, then removes the group from
                                // the friend-list database, then asks contacts to refresh. The
                                // refresh comes after the delete so it reads the updated list.
                                if (systemMsgInfo.getInt("status") == 3) {
                                    String groupId = systemMsgInfo.getString("chatRoomId");
                                    EventBus.getDefault().post(new GroupDeactivateBean(groupId));
                                    FriendListDBController.getInstance(context).delete(groupId);
                                    EventBus.getDefault().post(new RefreshContactsBean());
                                }
                                continue;
                            }
                            //删除群组聊天记录
                            if (systemMsgInfo.getInt("type") == 6 && message.getChatType() == EMMessage.ChatType.GroupChat) {
                                // Group history deletion marks the notice itself read, then
                                // removes up to msgNum earlier messages from the group named by
                                // chatRoomId.
                                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getFrom());
                                if (conversation != null)
                                    conversation.markMessageAsRead(message.getMsgId());
                                // A zero or negative count consumes the notice with no removal and
                                // no event.
                                int delNumbers = Integer.parseInt(systemMsgInfo.getString("msgNum"));
                                LogUtils.d("删除群组聊天记录" + delNumbers, systemMsgInfo.toString());
                                if (delNumbers <= 0) {
                                    continue;
                                }
                                String groupId = null;
                                groupId = systemMsgInfo.getString("chatRoomId");//获取群组id
                                EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(groupId);
                                //获取此会话的所有消息
                                List<EMMessage> messages = emConversation.getAllMessages();
                                // The list is reversed so the scan begins from the end of the
                                // SDK's list. Pages loaded later are also reversed and appended,
                                // so the scan keeps moving in one direction through history.
                                Collections.reverse(messages);
                                if (messages.size() == 0) {
                                    continue;
                                }
                                int delNum = delNumbers;
                                // The loop re-reads messages.size() on every pass, so pages
                                // appended inside the loop are scanned too.
                                for (int j = 0; j < messages.size(); j++) {
                                    // Once the working list holds more than 1000 entries, the scan
                                    // stops, even if the quota is not used up.
                                    if (messages.size() > 1000) {
                                        break;
                                    }
                                    EMMessage per = messages.get(j);
                                    int cTtype = per.getIntAttribute("type", -1);
                                    // Only types 10, 13 and 14 count toward the quota, and others
                                    // are stepped over. With msgNum 3 and types [10, 2, 13, 14,
                                    // 10], the 1st, 3rd and 4th are removed, delNum hits 0, and
                                    // the 5th is kept.
                                    if (cTtype == 10 || cTtype == 13 || cTtype == 14) {
                                        emConversation.removeMessage(per.getMsgId());
                                        delNum--;
                                        if (delNum <= 0) {
                                            break;
                                        }
                                        // More history is paged in only when the last scanned
                                        // entry was itself removable. If the last entry has
                                        // another type, the scan simply ends.
                                        if (j + 1 == messages.size()) {//如果是最后一条 并且没有删除上限
                                            EMMessage emMessage = messages.get(messages.size() - 1);
                                            // Loads up to 100 database messages starting from the
                                            // last entry's id. An empty page means no more
                                            // history, and the loop stops.
                                            List<EMMessage> messageList = emConversation.loadMoreMsgFromDB(emMessage.getMsgId(), 100);
                                            if (messageList.size() == 0) {
                                                break;
                                            }
                                            Collections.reverse(messageList);
                                            messages.addAll(messageList);
                                        }
                                    }
                                }
                                // The event carries the requested count delNumbers, not the number
                                // actually removed.
                                EventBus.getDefault().post(new HXDelMsgEventBean(1, systemMsgInfo.getInt("chatId"), groupId, delNumbers));
                                continue;
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (message.getChatType() == EMMessage.ChatType.Chat) {
                        FriendListDBBean friendListDB = FriendListDBController.getInstance(context).searchById(localId, "");
                        // A single-chat message from a friend flagged as shielded, through either
                        // the user record or the group-friend record, is deleted from its
                        // conversation and not posted.
                        if (friendListDB != null && ((friendListDB.getUserInfo() != null && friendListDB.getUserInfo().getIsShielding() == 1) || (friendListDB.getGroupFriendInfo() != null && friendListDB.getGroupFriendInfo().getOwnIsShielding() == 1))) {
                            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(localId);
                            if (conversation != null)
                                conversation.removeMessage(message.getMsgId());
                            continue;
                        }
                    }

                    ChatMsgEventBean bean = new ChatMsgEventBean(message);
                    // A notification is raised only while the app is in the background and only
                    // when no notification id is stored for this sender. createNotification stores
                    // that id, so later messages from the same sender raise no new notification.
                    if (AppUtils.isBackground(context)) {
                        if (!AppSharePreferences.getMapNitificationId().containsKey(localId)) {
                            if (message.getChatType() == EMMessage.ChatType.Chat) {
                                String groupId = message.getStringAttribute("userId", "");
                                // Single chats open the chat screen with code 2 and the sender's
                                // "userId" attribute. Group chats use code 1 and "groupId".
                                // Chat-room messages get no notification.
                                createNotification(context, message, localId, GsonUtil.toJson(new NotificationJumpChatActivityBean(2, groupId)));
                            } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                                String groupId = message.getStringAttribute("groupId", "");
                                createNotification(context, message, localId, GsonUtil.toJson(new NotificationJumpChatActivityBean(1, groupId)));
                            }
                        }
                    }
                    // Posted whether or not a notification was created, so listeners in the app
                    // still receive background messages.
                    EventBus.getDefault().post(bean);
                }
                // 修改直播地址
                else if (type == 105) {
                    // Type 105 forwards the new stream URL together with its column, item and
                    // chat-room ids.
                    int columnId = message.getIntAttribute("columnId", 0);
                    int columnItemId = message.getIntAttribute("columnItemId", 0);
                    String columnUrl = message.getStringAttribute("url", "");
                    int chatRoomId = message.getIntAttribute("chatRoomId", 0);
                    EventBus.getDefault().post(new ChangeColumnLiveUrlBean(columnId, columnItemId, columnUrl, chatRoomId));
                } else if (type == 29) {
                    // TagUtils extracts a screenshot URL from the raw body string. An empty result
                    // consumes the message without posting.
                    String url = TagUtils.getScreenShotUrl(message.getBody().toString());
                    if (TextUtils.isEmpty(url)) continue;
                    EventBus.getDefault().post(new ScreenShotBean(4, url));
                } else if (message.getIntAttribute("notify_type", 0) == 20) {
                    //用户加入群组
                    String userId = message.getStringAttribute("joinUserId", "");
                    // Checked only when "type" matched no branch above. A type -1 message carrying
                    // notify_type 20 ends up here, not in the untyped branch.
                    String groupColor = message.getStringAttribute("groupColor", "");
                    UserJoinColorEventBean bean = new UserJoinColorEventBean();
                    bean.setColor(groupColor);
                    bean.setUserId(userId);
                    EventBus.getDefault().post(bean);
                } else if (message.getIntAttribute("notify_type", 0) == 21) {
                    //排行榜配置
                    int showTitle = message.getIntAttribute("showTitle", 0);
                    // All numeric fields default to 0. Note that the constructor takes content and
                    // icon before randomMaxTime.
                    int showable = message.getIntAttribute("showable", 0);
                    int activityId = message.getIntAttribute("activityId", 0);
                    int redpacketId = message.getIntAttribute("redpacketId", 0);
                    int redpacketType = message.getIntAttribute("redpacketType", 0);
                    int randomMaxTime = message.getIntAttribute("randomMaxTime", 0);
                    String content = message.getStringAttribute("content", "");
                    String icon = message.getStringAttribute("icon", "");
                    RedRankingEventBean bean = new RedRankingEventBean(showTitle, showable, activityId, redpacketId, redpacketType,
                            content, icon, randomMaxTime);
                    EventBus.getDefault().post(bean);
                }
                // 未带type的消息
                else if (type == -1) {

                    // Untyped messages that are neither notify_type 20 nor 21 go to HxMsgDealUtils
                    // with the sender and the trimmed body. Any other unmatched type is dropped
                    // silently.
                    String msg = message.getBody().toString();
                    msg = msg.substring(5, msg.length() - 1);
                    HxMsgDealUtils.dealEmMsg(message.getFrom(), msg, context);
                }
            }
        }
    }

    /**
     * Stores the sender id first, which is what the background check tests for later, then has
     * NotificationInstance build the notification with the serialized jump target.
     */
    private void createNotification(Context context, EMMessage message, String localId, String jumpActivity) {
        AppSharePreferences.saveNitificationIds(localId);
        NotificationInstance.getInstance(context).createNotification(jumpActivity, message, localId);
    }

    /**
     * These callbacks and the ones below take no action, so command, read, delivery, recall and
     * change notices are ignored by this listener.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }
}
