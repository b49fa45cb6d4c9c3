/*
 * An unchanging row for a chat list: the constructor sets all ten values once, and the class
 * offers only getters afterwards.
 */
package com.bramerix.cbn4android.bean;

public class MyChatListBean {
    private int type;
    private String id;
    private String hxId;
    private String name;
    private String icon;
    private String msg;
    /**
     * timeString and time are separate fields, and nothing here derives one from the other, so a
     * caller must pass matching values.
     */
    private String timeString;
    private long time;
    private boolean newMsg;
    private boolean bigV;

    /**
     * Stores every argument as given, with no checks, so nulls pass through to the getters. Order
     * matters: id, hxId, name, icon, msg and timeString are all strings, so swapping two of them
     * still compiles.
     */
    public MyChatListBean(int type, String id, String hxId, String name, String icon, String msg, String timeString, long time, boolean newMsg, boolean bigV) {
        this.type = type;
        this.id = id;
        this.hxId = hxId;
        this.name = name;
        this.icon = icon;
        this.msg = msg;
        this.timeString = timeString;
        this.time = time;
        this.newMsg = newMsg;
        this.bigV = bigV;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getHxId() {
        return hxId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimeString() {
        return timeString;
    }

    public long getTime() {
        return time;
    }

    public boolean isNewMsg() {
        return newMsg;
    }

    public boolean isBigV() {
        return bigV;
    }
}
