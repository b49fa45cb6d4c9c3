/*
 * Turns incoming JMessage chat and chat-room events into app actions. Private messages are handled
 * by content type: text goes with the sender's user name to HxMsgDealUtils.dealEmMsg using the
 * stored context, images post a ScreenShotBean, and voice is ignored. For chat-room batches, the
 * first message is parsed as JSON into JgChatRoomDto. Its ext type then decides whether it is
 * republished on EventBus as a ChatMsgDto or as a request to close the chat room.
 */
package com.bramerix.cbn4android.services;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.ChatMsgDto;
import com.bramerix.cbn4android.bean.EvenBusBeans.ScreenShotBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.closeactivity.CloseChatRoomActivity;
import com.bramerix.cbn4android.bean.jg.JgChatRoomDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.HxMsgDealUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JMMessageReceivers {
    /**
     * Kept from construction and passed to HxMsgDealUtils.dealEmMsg for each text message.
     */
    private Context context;

    public JMMessageReceivers(Context context) {
        this.context=context;
    }

    // 消息事件
    public void onEvent(MessageEvent event) {
        Message message = event.getMessage();
        switch (message.getContentType()){
            case text:
                TextContent textContent = (TextContent) message.getContent();
                final String txtContent = textContent.getText();
                final String from = message.getFromUser().getUserName();
                HxMsgDealUtils.dealEmMsg(from,txtContent,context);
                break;
            case image:
                ImageContent imageContent = (ImageContent) message.getContent();
                // The ScreenShotBean carries code 5 and the local thumbnail path, not the full
                // image.
                EventBus.getDefault().post(new ScreenShotBean(5,imageContent.getLocalThumbnailPath()));
                break;
            // Voice messages, like any content type without a case here, produce no action.
            case voice:
                break;
        }

    }

    // 聊天室消息事件
    public void onEventMainThread(ChatRoomMessageEvent event){
        List<Message> messages = event.getMessages();
        if (messages != null && messages.size()>0){
            // Only the first message of a batch is read; later messages in the same event are not
            // handled.
            Message message = messages.get(0);
            TextContent textContent = (TextContent) message.getContent();
            String text = textContent.getText();
            if (!TextUtils.isEmpty(text)){
                // The text must be JSON for JgChatRoomDto; its ext type picks the action, and
                // types other than 1, 2 and 3 do nothing.
                JgChatRoomDto jgChatRoomDto = GsonUtil.fromJson(text, JgChatRoomDto.class);
                JgChatRoomDto.ExtBean extBean = jgChatRoomDto.getExt();
                //普通信息
                if (extBean.getType() == 1){
                    User user = extBean.getUser();
                    if (!user.getUserId().equals(AppSharePreferences.getUserId())){//只转发不是自己发送的信息
                        ChatMsgDto chatMsgDto = new ChatMsgDto();
                        // msgType 2 marks an ordinary message and carries the sender's icon, while
                        // likes below use msgType 0 with no icon.
                        chatMsgDto.setMsgType(2);
                        chatMsgDto.setUserIcon(user.getUserIcon());
                        chatMsgDto.setMsg(jgChatRoomDto.getMessage());
                        EventBus.getDefault().post(chatMsgDto);
                    }
                }else if (extBean.getType() == 2) {//点赞
                    ChatMsgDto chatMsgDto = new ChatMsgDto();
                    chatMsgDto.setMsgType(0);
                    chatMsgDto.setMsg(jgChatRoomDto.getMessage());
                    EventBus.getDefault().post(chatMsgDto);
                }else if (extBean.getType() == 3){//踢人退出房间
                    // Type 3 posts CloseChatRoomActivity so that subscribers can close the room
                    // screen after a kick.
                    EventBus.getDefault().post(new CloseChatRoomActivity());
                }
            }

        }

    }
}
