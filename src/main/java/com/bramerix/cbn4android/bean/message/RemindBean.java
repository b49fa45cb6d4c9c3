/*
 * Holds one stored reminder as a flat record: a boxed id, message fields, link data, and groups of
 * fields for different kinds of reminder, such as group membership changes, uploads, live
 * channels, ads, columns, red packets and orders. Every field has a getter and a setter, and the
 * full constructor takes them all. A bean can therefore be built positionally or filled field by
 * field. Fields a given reminder leaves unset keep their defaults: 0 for ints and longs, null for
 * Strings and for id.
 */
package com.bramerix.cbn4android.bean.message;

/**
 * A reminder kept on this device (push and chat notices of many kinds; notifyType tells which).
 * greenDAO entity of table REMIND_BEAN: the columns and their order are those of RemindBeanDao.
 */
public class RemindBean {
    /**
     * id is a boxed Long, so unlike every other numeric field here it can be null.
     */
    private Long id;
    private int msgType;
    /**
     * Unlike NoticeBean, msgIntroduction is declared before msgTitle here, and the constructor
     * keeps that order.
     */
    private String msgId;
    private String msgIntroduction;
    private String msgTitle;
    private int linkType;
    private String link;
    /**
     * The class does not enforce which fields go with a given notifyType. Every field is always
     * present and may simply hold its default.
     */
    private int notifyType;
    /**
     * The user and group references from inviteUserId to newAdminId are all Strings, even where
     * other fields hold ids as ints.
     */
    private String inviteUserId;
    private String userId;
    private String albumId;
    private String groupId;
    private String quitUserId;
    private String adminUserId;
    private String removeUserId;
    private String newAdminId;
    /**
     * msgTime is an int, like every other time field here except adStarTime and adEndTime; an int
     * tops out at 2147483647.
     */
    private int msgTime;
    private int uploadCount;
    private String tvUserId;
    private String url;
    private String showTitle;
    /**
     * showable is an int, not a boolean, so the class places no limit on its values.
     */
    private int showable;
    private String channelName;
    private String channelId;
    private int endTime;
    private int liveId;
    private int checkType;
    private String liveName;
    private int sendTime;
    /**
     * starTime is kept separate from endTime and sendTime, and the class enforces no ordering
     * between them.
     */
    private int starTime;
    private int notifyTypeThreeTip;
    private int adId;
    private String adImg;
    /**
     * adStarTime and adEndTime are longs while every other time field is an int, so comparing them
     * with msgTime widens the int to long.
     */
    private long adStarTime;
    private long adEndTime;
    private int resType;
    private int columnId;
    private int columnItemId;
    private String title;
    private int columnActivityId;
    /**
     * columnGroupId is an int while groupId above is a String, so the two are not interchangeable.
     */
    private int columnGroupId;
    /**
     * isRead and isHandle are plain ints that can be overwritten through their setters; the class
     * does not limit them to any set of values.
     */
    private int isRead;
    private int isHandle;
    private String localUserId;
    /**
     * isNotLive is a String here too, as in ColumnListBean, not an int flag.
     */
    private String isNotLive;
    private int groupType;
    /**
     * redPacketId is an int while tradeFlowNo and orderId are Strings, so the ids in this block
     * are not all the same type.
     */
    private int redPacketId;
    /**
     * returnAmount and sendAmount are Strings, so parse them before any arithmetic; returnTime is
     * an int like the other times.
     */
    private String returnAmount;
    private int returnTime;
    private String sendAmount;
    private String tradeFlowNo;
    /**
     * liveStreamId is an int kept separate from liveId and the String channelId, and nothing links
     * the three.
     */
    private int liveStreamId;
    private String goodsName;
    private String orderId;

    public RemindBean() {
    }

    /**
     * Parameters follow the field declaration order exactly. Many neighbours share a type, such as
     * the eight Strings from inviteUserId to newAdminId or the four ints from columnActivityId to
     * isHandle. A positional mix-up therefore compiles and shows up only as wrong data.
     */
    public RemindBean(Long id, int msgType, String msgId, String msgIntroduction, String msgTitle,
            int linkType, String link, int notifyType, String inviteUserId, String userId, String albumId,
            String groupId, String quitUserId, String adminUserId, String removeUserId, String newAdminId,
            int msgTime, int uploadCount, String tvUserId, String url, String showTitle, int showable,
            String channelName, String channelId, int endTime, int liveId, int checkType, String liveName,
            int sendTime, int starTime, int notifyTypeThreeTip, int adId, String adImg, long adStarTime,
            long adEndTime, int resType, int columnId, int columnItemId, String title, int columnActivityId,
            int columnGroupId, int isRead, int isHandle, String localUserId, String isNotLive, int groupType,
            int redPacketId, String returnAmount, int returnTime, String sendAmount, String tradeFlowNo,
            int liveStreamId, String goodsName, String orderId) {
        // Each argument is stored as given, with no checks; a null String or id stays null.
        this.id = id;
        this.msgType = msgType;
        this.msgId = msgId;
        this.msgIntroduction = msgIntroduction;
        this.msgTitle = msgTitle;
        this.linkType = linkType;
        this.link = link;
        this.notifyType = notifyType;
        this.inviteUserId = inviteUserId;
        this.userId = userId;
        this.albumId = albumId;
        this.groupId = groupId;
        this.quitUserId = quitUserId;
        this.adminUserId = adminUserId;
        this.removeUserId = removeUserId;
        this.newAdminId = newAdminId;
        this.msgTime = msgTime;
        this.uploadCount = uploadCount;
        this.tvUserId = tvUserId;
        this.url = url;
        this.showTitle = showTitle;
        this.showable = showable;
        this.channelName = channelName;
        this.channelId = channelId;
        this.endTime = endTime;
        this.liveId = liveId;
        this.checkType = checkType;
        this.liveName = liveName;
        this.sendTime = sendTime;
        this.starTime = starTime;
        this.notifyTypeThreeTip = notifyTypeThreeTip;
        this.adId = adId;
        this.adImg = adImg;
        this.adStarTime = adStarTime;
        this.adEndTime = adEndTime;
        this.resType = resType;
        this.columnId = columnId;
        this.columnItemId = columnItemId;
        this.title = title;
        this.columnActivityId = columnActivityId;
        this.columnGroupId = columnGroupId;
        this.isRead = isRead;
        this.isHandle = isHandle;
        this.localUserId = localUserId;
        this.isNotLive = isNotLive;
        this.groupType = groupType;
        this.redPacketId = redPacketId;
        this.returnAmount = returnAmount;
        this.returnTime = returnTime;
        this.sendAmount = sendAmount;
        this.tradeFlowNo = tradeFlowNo;
        this.liveStreamId = liveStreamId;
        this.goodsName = goodsName;
        this.orderId = orderId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgIntroduction() {
        return msgIntroduction;
    }

    public void setMsgIntroduction(String msgIntroduction) {
        this.msgIntroduction = msgIntroduction;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getNotifyType() {
        return notifyType;
    }

    /**
     * Changing notifyType leaves all other fields untouched, so values set for the previous kind
     * remain.
     */
    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getQuitUserId() {
        return quitUserId;
    }

    public void setQuitUserId(String quitUserId) {
        this.quitUserId = quitUserId;
    }

    public String getAdminUserId() {
        return adminUserId;
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getRemoveUserId() {
        return removeUserId;
    }

    public void setRemoveUserId(String removeUserId) {
        this.removeUserId = removeUserId;
    }

    public String getNewAdminId() {
        return newAdminId;
    }

    public void setNewAdminId(String newAdminId) {
        this.newAdminId = newAdminId;
    }

    public int getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(int msgTime) {
        this.msgTime = msgTime;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public String getTvUserId() {
        return tvUserId;
    }

    public void setTvUserId(String tvUserId) {
        this.tvUserId = tvUserId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public int getShowable() {
        return showable;
    }

    public void setShowable(int showable) {
        this.showable = showable;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public int getSendTime() {
        return sendTime;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public int getStarTime() {
        return starTime;
    }

    public void setStarTime(int starTime) {
        this.starTime = starTime;
    }

    public int getNotifyTypeThreeTip() {
        return notifyTypeThreeTip;
    }

    public void setNotifyTypeThreeTip(int notifyTypeThreeTip) {
        this.notifyTypeThreeTip = notifyTypeThreeTip;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public long getAdStarTime() {
        return adStarTime;
    }

    /**
     * Takes a long, so passing an int time widens it without loss.
     */
    public void setAdStarTime(long adStarTime) {
        this.adStarTime = adStarTime;
    }

    public long getAdEndTime() {
        return adEndTime;
    }

    public void setAdEndTime(long adEndTime) {
        this.adEndTime = adEndTime;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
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

    public int getColumnActivityId() {
        return columnActivityId;
    }

    public void setColumnActivityId(int columnActivityId) {
        this.columnActivityId = columnActivityId;
    }

    public int getColumnGroupId() {
        return columnGroupId;
    }

    public void setColumnGroupId(int columnGroupId) {
        this.columnGroupId = columnGroupId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsHandle() {
        return isHandle;
    }

    public void setIsHandle(int isHandle) {
        this.isHandle = isHandle;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public String getIsNotLive() {
        return isNotLive;
    }

    public void setIsNotLive(String isNotLive) {
        this.isNotLive = isNotLive;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    /**
     * Any string is accepted, including one that does not parse as a number.
     */
    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public int getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(int returnTime) {
        this.returnTime = returnTime;
    }

    public String getSendAmount() {
        return sendAmount;
    }

    public void setSendAmount(String sendAmount) {
        this.sendAmount = sendAmount;
    }

    public String getTradeFlowNo() {
        return tradeFlowNo;
    }

    public void setTradeFlowNo(String tradeFlowNo) {
        this.tradeFlowNo = tradeFlowNo;
    }

    public int getLiveStreamId() {
        return liveStreamId;
    }

    public void setLiveStreamId(int liveStreamId) {
        this.liveStreamId = liveStreamId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
