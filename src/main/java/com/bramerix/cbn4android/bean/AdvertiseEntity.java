/*
 * Read-only advertisement record: an id, picture and jump URLs, an int duration and an int isShow
 * flag. With no setters or constructor, its fields can only be filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class AdvertiseEntity {
    private String adId;
    private int duration;
    private int isShow;
    private String jumpUrl;
    private String picUrl;

    public String getAdId() {
        return adId;
    }

    public int getDuration() {
        return duration;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
