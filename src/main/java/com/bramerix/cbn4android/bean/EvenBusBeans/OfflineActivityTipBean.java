/*
 * Holds a messageId string and an int msg_type, both mutable. Only the implicit no-argument
 * constructor exists, so they start as null and 0 until the setters run.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class OfflineActivityTipBean {
    private String messageId;//频道号
    private int msg_type;//模块

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }
}
