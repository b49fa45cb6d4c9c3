/*
 * Collects a channel id, an item id and an int type through setters; a new instance holds nulls
 * and 0 until each one is set.
 */
package com.bramerix.cbn4android.bean;

public class EmPlayIds {
    private String channelId;
    private String itemId;
    private int type;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
