/*
 * Mutable chat message holding text, an int msgType and a userIcon string; every field has a
 * setter, so a message can be built field by field from the no-argument constructor.
 */
package com.bramerix.cbn4android.bean;

public class ChatMsgDto {
    private String msg;
    private int msgType;
    private String userIcon;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
