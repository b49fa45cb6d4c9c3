/*
 * Holds one column activity insert, such as a vote, quiz, Q&A or red packet, with its images,
 * timing, chat room and prize state. The fields are plain values with paired accessors. The two
 * derived reads are getIsNotLive, which supplies a default, and getActivityName, which maps
 * showType to a label. It implements Serializable, so the object can be written whole, nested red
 * packet info included.
 */
package com.bramerix.cbn4android.bean.column;

import android.text.TextUtils;

import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;

import java.io.Serializable;

public class ColumnActivityBean implements Serializable {
    /**
     * 插入类型活动id
     */
    private int columnActivityId;
    /**
     * 插入类型id
     */
    private int columnItemId;
    /**
     * 标题
     */
    private String title;
    /**
     * 0自定义(showType=3) 1投票 2竞猜 3问答 4红包
     */
    private int showType;
    /**
     * 0：插图1：竖版banner2：条板banner3:自定义
     */
    private int type;
    /**
     * 竖版主图-网址
     */
    private String imgTall;
    /**
     * 条板图-网址
     */
    private String imgBroad;
    /**
     * 导航停留时间（秒）（showType=3）
     */
    private int fullTime;
    /**
     * 入口展示时间（秒）
     */
    private int showTime;
    /**
     * 用户开始参与时间（活动开始）
     */
    private int startTime;
    /**
     * 用户停止参与时间（活动结束）
     */
    private int endTime;
    /**
     * 规则文案（showType=1,2,3）
     */
    private String rules;
    /**
     * 是否有奖品
     */
    private int isPrize;
    /**
     * 创建本插图的userId
     */
    private int createdBy;
    /**
     * 开始插图图片
     */
    private String startImg;
    /**
     * 栏目名称
     */
    private String columnName;
    /**
     * 栏目项称
     */
    private String columnItemName;
    /**
     * 外部跳转链接
     */
    private String url;
    /**
     * 栏目id（用于栏目内跳转）
     */
    private int columnId;
    /**
     * 0开启1关闭投票
     */
    private int isClose;
    /**
     * 分享测网址
     */
    private String shareUrl;

    /**
     * 栏目logo 链接地址
     */
    private String logo;
    private int groupId;//iM 聊天室 id
    /**
     * 0普通聊天室1私信聊天室
     */
    private int groupType;
    /**
     * 0  未加入  1  已加入
     */
    private int isJoin;
    /**
     * 0  未发布奖品  1  已发布奖品
     */
    private int hasPrize;
    /**
     * 是否开奖 0  未开奖  1 已开奖
     */
    private int openType;
    /**
     * 开奖时间
     */
    private int unveiledTime;
    /**
     * 是否已报名
     */
    private int status;
    /**
     * 活动是否尚未开始  0已开始  1 尚未开始
     */
    private String isNotLive;
    /**
     * 需要开头结尾切开奖时间时，传该参数，表示开奖时间
     */
    private int needOpenEndTime;

    /**
     * Java serialization of this bean succeeds only if RedpacketInfoBean is serializable whenever
     * this field is non-null; otherwise writing the object throws NotSerializableException.
     */
    private RedpacketInfoBean redpacketInfo;

    public int getStatus() {
        // An int field never set reads 0, so an activity whose status was never filled looks the
        // same as one explicitly set to 0.
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsNotLive() {
        // Null and empty both come back as "0", which the field comment reads as already started.
        // The default is applied only on read and never stored, and any other text, a blank space
        // included, passes through unchanged.
        return TextUtils.isEmpty(isNotLive) ? "0" : isNotLive;
    }

    public void setIsNotLive(String isNotLive) {
        this.isNotLive = isNotLive;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getColumnActivityId() {
        return columnActivityId;
    }

    public void setColumnActivityId(int columnActivityId) {
        this.columnActivityId = columnActivityId;
    }

    public int getColumnItemId() {
        return columnItemId;
    }

    public void setColumnItemId(int columnItemId) {
        this.columnItemId = columnItemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowType() {
        // Several field comments tie other fields to particular showType values, such as rules for
        // 1 to 3 and fullTime for 3. Callers should check showType before trusting those fields.
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * type is the display form listed in the field comment. getActivityName switches on showType,
     * not on this value.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getFullTime() {
        return fullTime;
    }

    public void setFullTime(int fullTime) {
        this.fullTime = fullTime;
    }

    public int getShowTime() {
        // Returned as the raw int with no range check; the field comment gives it in seconds.
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getStartTime() {
        // startTime and endTime are separate plain ints; nothing here checks that the start comes
        // before the end.
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getIsPrize() {
        return isPrize;
    }

    public void setIsPrize(int isPrize) {
        this.isPrize = isPrize;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getStartImg() {
        return startImg;
    }

    public void setStartImg(String startImg) {
        this.startImg = startImg;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnItemName() {
        return columnItemName;
    }

    public void setColumnItemName(String columnItemName) {
        this.columnItemName = columnItemName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getIsClose() {
        // Left unset it reads 0, which the field comment treats as voting open, so a missing value
        // shows the vote as open.
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getGroupType() {
        // Defaults to 0, the ordinary chat room in the field comment's coding, when never set.
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getIsJoin() {
        // Defaults to 0, meaning not joined, so an unset value reads as the user not having
        // joined.
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getHasPrize() {
        return hasPrize;
    }

    public void setHasPrize(int hasPrize) {
        this.hasPrize = hasPrize;
    }

    public int getOpenType() {
        // openType says whether the draw has happened, and unveiledTime says when it is due; the
        // two are stored separately.
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getUnveiledTime() {
        // Raw int with no link to startTime or endTime enforced here.
        return unveiledTime;
    }

    public void setUnveiledTime(int unveiledTime) {
        this.unveiledTime = unveiledTime;
    }

    public int getNeedOpenEndTime() {
        // Returned unchanged; 0 is also what an unset field reads.
        return needOpenEndTime;
    }

    public void setNeedOpenEndTime(int needOpenEndTime) {
        this.needOpenEndTime = needOpenEndTime;
    }

    /**
     * Switches on showType: 1 to 4 map to a label, and every other value, 0 included, maps to an empty
     * string, never null.
     */
    public String getActivityName() {
        switch (showType) {
            case 1 :
                return "投票";
            case 2 :
                return "竞猜";
            case 3 :
                return "问答";
            case 4 :
                return "红包";
            default : return "";
        }
    }

    public RedpacketInfoBean getRedpacketInfo() {
        return redpacketInfo;
    }

    public void setRedpacketInfo(RedpacketInfoBean redpacketInfo) {
        this.redpacketInfo = redpacketInfo;
    }
}
