/*
 * Mutable pair of a chat id and a message text, both null on a new instance until their setters
 * run.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class LiveSystemMessageBean {
    private String chatId;
    private String msg;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
