/*
 * Event payload pairing a ChatOnlineUserBean with an int room type. Both references are set only
 * in the constructor and are read through getters; there are no setters.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import com.bramerix.cbn4android.bean.ChatOnlineUserBean;

/**
 * 私聊在线用户更新
 */

public class ChatOnlineUserEventBusBean {
    private ChatOnlineUserBean chatOnlineUserBean;
    private int roomType;

    public ChatOnlineUserEventBusBean(ChatOnlineUserBean chatOnlineUserBean, int roomType) {
        this.chatOnlineUserBean = chatOnlineUserBean;
        this.roomType = roomType;
    }

    public ChatOnlineUserBean getChatOnlineUserBean() {
        return chatOnlineUserBean;
    }
    public int getRoomType() {
        return roomType;
    }
}
