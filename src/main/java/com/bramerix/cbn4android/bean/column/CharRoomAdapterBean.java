/*
 * Wraps one chat room list row as a type code plus the payload that fits it. The adapter reads
 * type first and then whichever payload that type was built with.
 */
package com.bramerix.cbn4android.bean.column;

import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.hyphenate.chat.EMMessage;

public class CharRoomAdapterBean {
    /**
     * 0:删除记录提示文字
     * 1:本地消息
     * 2:服务器接收到历史记录
     */
    private int type;
    private UpMsgBean upMsgBean;
    private EMMessage message;
    private RedPacketBean bean;

    public CharRoomAdapterBean(int type, UpMsgBean upMsgBean) {
        // Fills only the UpMsgBean payload, so getMessage returns null for rows built here.
        this.type = type;
        this.upMsgBean = upMsgBean;
    }

    public CharRoomAdapterBean(int type, EMMessage message) {
        // Fills only the EMMessage payload, so getUpMsgBean returns null for rows built here.
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UpMsgBean getUpMsgBean() {
        return upMsgBean;
    }

    public void setUpMsgBean(UpMsgBean upMsgBean) {
        this.upMsgBean = upMsgBean;
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    public void setBean(RedPacketBean bean) {
        this.bean = bean;
    }
}
