/*
 * Pairs an int type with an id; the constructor fixes both and the getters return them unchanged.
 */
package com.bramerix.cbn4android.bean;

public class NotificationJumpChatActivityBean {
    private int type;
    private String id;

    public NotificationJumpChatActivityBean(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
