/*
 * Carries four values set once in the constructor: an int type, an int chat_id, a string
 * chat_room_id and a message count. Only getters are provided, so a received instance cannot be
 * altered through this class.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class HXDelMsgEventBean {
    private int type;
    private int chat_id;
    private String chat_room_id;
    private int msgNum;

    public HXDelMsgEventBean(int type, int chat_id, String chat_room_id, int msgNum) {
        this.type = type;
        this.chat_id = chat_id;
        this.chat_room_id = chat_room_id;
        this.msgNum = msgNum;
    }

    public int getType() {
        return type;
    }

    public int getChat_id() {
        return chat_id;
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    public int getMsgNum() {
        return msgNum;
    }
}
