/*
 * Holds the fields of one incoming push message body, and each value is read and written only
 * through its paired getter and setter. Two getters replace an unset value with a default instead
 * of returning the raw field: getLiveStreamId and getIsNotLive. The rest return exactly what was
 * stored. No setter checks its input and no method reads another field, so any mix of values can
 * be set in any order. The data element stays an unparsed JSON tree.
 */
package com.bramerix.cbn4android.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and bytes written before the change will not read back.
 */
public class JPushMessageBodyDto implements Serializable{

	/**
	 * Kept as a String rather than a boolean, so read it through getIsNotLive, which fills in "0"
	 * when it is missing.
	 */
	private String isNotLive;
	private int groupType;

	private String url;
	private int liveId;
	private String liveName;
	private String channelId;
	private String channelName;
	private int checkType;

	/**
	 * These three times are int while the ad window below uses long, so values past
	 * Integer.MAX_VALUE fit only in the ad fields.
	 */
	private int starTime;
	private int endTime;
	private int sendTime;

	private int resType;
	private String showTitle;
	private int showable;

	private int activityId;
	private int upload_count;

	/**
	 * The field names keep their underscore spelling, which differs from the camelCase fields
	 * around them. Accessor names copy it, as getMsg_type does.
	 */
	private int msg_type;
	private String msg_id;
	private String msg_title;
	private String msg_introduction;
	private String link;
	private int link_type;
	private int notify_type;
	private String invite_user_id;

	private String user_id;
	private String album_id;
	private String group_id;
	private String quit_user_id;
	private String new_admin_id;
	private String admin_user_id;
	private String remove_user_id;
	private String tv_id;
	private String tvUser_id;

	private int adId;
	private String adImg;
	/**
	 * Ad start and end are long, unlike the int times elsewhere in the class. Nothing here checks
	 * that start comes before end.
	 */
	private long adStarTime;
	private long adEndTime;

	private int columnId;

	/**
	 * Stays a raw Gson JsonElement whose shape this class does not fix. Callers must check its
	 * kind (object, array, primitive or null) before converting it to a concrete type.
	 */
	private JsonElement data;

	//缘分红包相关

	private int redPacketId;

	/**
	 * Amounts are kept as text, so nothing here rounds or parses them; turning them into numbers
	 * is up to the caller.
	 */
	private String returnAmount;
	private int returnTime;
	private String sendAmount;
	private String tradeFlowNo;

	private String orderId;
	private int msg_time;

	/**
	 * Read it through getLiveStreamId, which turns the int default 0 into -1.
	 */
	private int liveStreamId;

	public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }


    public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Returns -1 when the field is 0, whether it was never set or set to 0 on purpose; any other
	 * value comes back unchanged. For example, setLiveStreamId(0) makes this return -1, and
	 * setLiveStreamId(7) makes it return 7. A real id of 0 therefore cannot be told apart from no
	 * id.
	 */
	public int getLiveStreamId() {
		if(liveStreamId == 0){
			return -1;
		}else {
			return liveStreamId;
		}
	}

	public void setLiveStreamId(int liveStreamId) {
		this.liveStreamId = liveStreamId;
	}

	/**
	 * TextUtils.isEmpty is true only for null or a zero-length string, so null and "" both give
	 * "0". A value such as " " or "1" comes back as stored.
	 */
	public String getIsNotLive() {
		return ((TextUtils.isEmpty(isNotLive))?"0":isNotLive);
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

	public int getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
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

	public void setAdStarTime(long adStarTime) {
		this.adStarTime = adStarTime;
	}

	public long getAdEndTime() {
		return adEndTime;
	}

	public void setAdEndTime(long adEndTime) {
		this.adEndTime = adEndTime;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getMsg_introduction() {
		return msg_introduction;
	}

	public void setMsg_introduction(String msg_introduction) {
		this.msg_introduction = msg_introduction;
	}

	public int getLink_type() {
		return link_type;
	}

	public void setLink_type(int link_type) {
		this.link_type = link_type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getNotify_type() {
		return notify_type;
	}

	public void setNotify_type(int notify_type) {
		this.notify_type = notify_type;
	}

	public String getInvite_user_id() {
		return invite_user_id;
	}

	public void setInvite_user_id(String invite_user_id) {
		this.invite_user_id = invite_user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getQuit_user_id() {
		return quit_user_id;
	}

	public void setQuit_user_id(String quit_user_id) {
		this.quit_user_id = quit_user_id;
	}

	public String getAdmin_user_id() {
		return admin_user_id;
	}

	public void setAdmin_user_id(String admin_user_id) {
		this.admin_user_id = admin_user_id;
	}

	public String getRemove_user_id() {
		return remove_user_id;
	}

	public void setRemove_user_id(String remove_user_id) {
		this.remove_user_id = remove_user_id;
	}

	public int getMsg_time() {
		return msg_time;
	}

	public void setMsg_time(int msg_time) {
		this.msg_time = msg_time;
	}

	public String getNew_admin_id() {
		return new_admin_id;
	}

	public void setNew_admin_id(String new_admin_id) {
		this.new_admin_id = new_admin_id;
	}

	public String getTv_id() {
		return tv_id;
	}

	public void setTv_id(String tv_id) {
		this.tv_id = tv_id;
	}

	public int getUpload_count() {
		return upload_count;
	}

	public void setUpload_count(int upload_count) {
		this.upload_count = upload_count;
	}

	public String getTvUser_id() {
		return tvUser_id;
	}

	public void setTvUser_id(String tvUser_id) {
		this.tvUser_id = tvUser_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public int getCheckType() {
		return checkType;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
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

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public JsonElement getData() {
		return data;
	}

	public void setData(JsonElement data) {
		this.data = data;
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
}
