/*
 * Holds one column, meaning a program or channel section, with its images, host text, follow and
 * online flags, chat room object and current item. Most members are plain accessors, and
 * getIsNotLive is the one that supplies a default. It implements Serializable, so the nested
 * RoomInfoDto and ColumnListBean objects must also be serializable whenever they are set, or
 * writing the bean fails.
 */
package com.bramerix.cbn4android.bean.column;

import android.text.TextUtils;

import com.bramerix.cbn4android.bean.RoomInfoDto;

import java.io.Serializable;

public class ColumnBean implements Serializable {
    private String isNotLive;
    private int columnId;
    private String logo;
    private int channelId;
    private String channelCode;
    private String name;
    private String imgTall;
    private String imgBroad;
    private String host;
    private String showTime;
    private String desc;
    private String remarks;
    private int createdBy;
    private int isColumnAttention;
    private String isNotSpeaking;// 0:未禁言  1：禁言
    private String userId;
    private String isOpenChatNumber;
    private int isOnline;

    private RoomInfoDto chatObj;

    private ColumnListBean curItem;
    private String shareUrl;
    private String url;
    /**
     * The only constructor; every field starts as null or 0 until a setter runs.
     */
    public ColumnBean() {
    }

    public String getIsNotSpeaking() {
        // A string flag rather than an int, so callers compare text such as "1" and get null when
        // nothing was set.
        return isNotSpeaking;
    }

    public void setIsNotSpeaking(String isNotSpeaking) {
        this.isNotSpeaking = isNotSpeaking;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsOpenChatNumber() {
        return isOpenChatNumber;
    }

    public void setIsOpenChatNumber(String isOpenChatNumber) {
        this.isOpenChatNumber = isOpenChatNumber;
    }

    public String getIsNotLive() {
        // Null or empty reads as "0", but the stored value stays as given; only the getter applies
        // the default.
        return TextUtils.isEmpty(isNotLive) ? "0" : isNotLive;
    }

    public void setIsNotLive(String isNotLive) {
        this.isNotLive = isNotLive;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgTall() {
        return imgTall;
    }

    public void setImgTall(String imgTall) {
        this.imgTall = imgTall;
    }

    public String getImgBroad() {
        return imgBroad;
    }

    public void setImgBroad(String imgBroad) {
        this.imgBroad = imgBroad;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getShowTime() {
        // Kept as text here, unlike the int showTime in ColumnActivityBean, so it is shown or
        // parsed by the caller.
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public RoomInfoDto getChatObj() {
        // May be null when the column has no chat room set; nothing here creates a default.
        return chatObj;
    }

    public void setChatObj(RoomInfoDto chatObj) {
        this.chatObj = chatObj;
    }

    public int getIsColumnAttention() {
        return isColumnAttention;
    }

    public void setIsColumnAttention(int isColumnAttention) {
        this.isColumnAttention = isColumnAttention;
    }

    public ColumnListBean getCurItem() {
        // Returns the held reference itself, so changes made through it show up in this bean.
        return curItem;
    }

    public void setCurItem(ColumnListBean curItem) {
        this.curItem = curItem;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsOnline() {
        // Stored as an int flag with no mapping here; 0 is also the value when unset.
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
