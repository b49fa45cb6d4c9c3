/*
 * Carries a chat type, a chat hxId, a ban time and a ban state, all as strings, in a mutable event
 * payload. The constructor sets all four fields, and each setter replaces one of them in place on
 * the shared object.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class HXForbiddenEventBusBean {
    private String chatType;//私聊还是群聊
    private String chatHXId;
    /**
     * The ban time and state stay raw strings; nothing here parses them, checks their format or
     * requires them to be non-null.
     */
    private String bannedTime;
    private String bannedState;

    public HXForbiddenEventBusBean(String chatType, String chatHXId, String bannedTime, String bannedState) {
        this.chatType = chatType;
        this.chatHXId = chatHXId;
        this.bannedTime = bannedTime;
        this.bannedState = bannedState;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChatHXId() {
        return chatHXId;
    }

    public void setChatHXId(String chatHXId) {
        this.chatHXId = chatHXId;
    }

    public String getBannedTime() {
        return bannedTime;
    }

    public void setBannedTime(String bannedTime) {
        this.bannedTime = bannedTime;
    }

    public String getBannedState() {
        return bannedState;
    }

    public void setBannedState(String bannedState) {
        this.bannedState = bannedState;
    }
}
