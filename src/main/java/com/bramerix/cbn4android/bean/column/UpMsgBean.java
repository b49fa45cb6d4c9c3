/*
 * Models an uploaded chat message: its text, its id and an ext block of metadata. The ext block
 * carries sender details, red packet and activity data, group labels and the @-mentions held as
 * AitMsg pairs. Some getters return a derived value rather than the raw field. getAitMsgs swaps
 * null for an empty list, AitMsg.getNickname swaps an empty name for a space, and getGroupColor
 * routes the stored color through StringUtils.getTabColor.
 */
package com.bramerix.cbn4android.bean.column;

import android.text.TextUtils;

import com.bramerix.cbn4android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UpMsgBean {

    private String message;

    private String messageId;

    public static final int MSG_TYPE_SYSTEM_MSG = 0x124;


    private extBean ext;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setExt(extBean ext) {
        this.ext = ext;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public extBean getExt() {
        return ext;
    }

    /**
     * Static nested, so it can be built without an outer UpMsgBean; the outer bean only holds a
     * reference to it.
     */
    public static class extBean {
        private String name;
        private String icon;
        private int type;
        private String userId;
        private String content;
        private int activityId;
        /**
         * msgType uses its own codes, and msgId, whose values are given in its comment, is a
         * separate field.
         */
        private int msgId;//msgId=1,为抢红包成功 ,=2为仅关注能参与
        private String activityName;
        private String startImg;
        private int msg_type; //0.文字消息 1.语音消息 2.图片消息

        private int userType;
        private String imgMsgs;//@人的时候的消息中显示的图片

        private String link; //点击红包消息跳转的H5
        private String imName; //im uid

        private String redPacketJson;
        private String groupColor; //分组 颜色
        private String groupName; //分组 名称
        private String chat_id;
        /**
         * Typed as Object, so whatever was stored comes back unchanged, and callers must cast or
         * convert it themselves.
         */
        private Object systemMsgInfo;

        private List<AitMsg> aitMsgs;

        /**
         * Fields are set only by the constructor and have no setters, so a mention cannot be
         * edited after creation.
         */
        public static class AitMsg {
            private String nickname;
            private String userId;

            public AitMsg(String nickname, String userId) {
                this.nickname = nickname;
                this.userId = userId;
            }

            public String getNickname() {
                // A null or empty nickname comes back as a single space, so text built around a
                // mention never contains "null".
                return TextUtils.isEmpty(nickname) ? " " : nickname;
            }


            public String getUserId() {
                return userId;
            }

        }

        public Object getSystemMsgInfo() {
            // Returned as stored, with no conversion.
            return systemMsgInfo;
        }

        public void setSystemMsgInfo(Object systemMsgInfo) {
            this.systemMsgInfo = systemMsgInfo;
        }

        public String getRedPacketJson() {
            // Holds red packet data as a JSON string, to be parsed by the caller when needed.
            return redPacketJson;
        }

        public void setRedPacketJson(String redPacketJson) {
            this.redPacketJson = redPacketJson;
        }

        public int getUserType() {
            return userType;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public boolean isBugV() {
            // True only for userType 4 to 7: 3 gives false, 4 and 7 give true, 8 gives false.
            return userType > 3 && userType < 8;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getImgMsgs() {
            return imgMsgs;
        }

        public void setImgMsgs(String imgMsgs) {
            this.imgMsgs = imgMsgs;
        }

        public List<AitMsg> getAitMsgs() {
            // When the field is null, each call returns a new empty list that is not stored, so
            // items added to it are lost. Call setAitMsgs to keep mentions.
            return aitMsgs == null ? new ArrayList<>() : aitMsgs;
        }

        public void setAitMsgs(List<AitMsg> aitMsgs) {
            this.aitMsgs = aitMsgs;
        }

        public String getChat_id() {
            return chat_id;
        }

        public void setChat_id(String chat_id) {
            this.chat_id = chat_id;
        }

        public String getGroupColor() {
            // Returns the result of StringUtils.getTabColor for the stored value, not the raw
            // field, so reading back may differ from what was set.
            return StringUtils.getTabColor(groupColor);
        }

        public void setGroupColor(String groupColor) {
            this.groupColor = groupColor;
        }

        public String getGroupConfigId() {
            // The field is declared below these accessors; field order has no effect on them.
            return groupConfigId;
        }

        public void setGroupConfigId(String groupConfigId) {
            this.groupConfigId = groupConfigId;
        }

        private String groupConfigId; //配置 id

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getImName() {
            return imName;
        }

        public void setImName(String imName) {
            this.imName = imName;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(int msg_type) {
            this.msg_type = msg_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public int getMsgId() {
            // Returned raw; the field comment lists what 1 and 2 mean, and any other value is
            // passed through as is.
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getStartImg() {
            return startImg;
        }

        public void setStartImg(String startImg) {
            this.startImg = startImg;
        }

        private int status;

        public int getStatus() {
            // Declared beside its accessors at the end of the class; it reads 0 until set.
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
