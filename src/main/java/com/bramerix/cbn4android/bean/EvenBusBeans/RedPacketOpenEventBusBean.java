/*
 * Carries a red packet id string and a RedPacketBean, both fixed at construction. The
 * sendSystemMsg flag is the only field that can change after construction.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;

public class RedPacketOpenEventBusBean {
    /**
     * Defaults to true, so a new instance reports true from isSendSystemMsg until
     * setSendSystemMsg(false) is called.
     */
    private boolean sendSystemMsg=true;

    public boolean isSendSystemMsg() {
        return sendSystemMsg;
    }

    public void setSendSystemMsg(boolean sendSystemMsg) {
        this.sendSystemMsg = sendSystemMsg;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public RedPacketBean getRedPacketBean() {
        return redPacketBean;
    }

    private String redPacketId;
    private RedPacketBean redPacketBean;

    public RedPacketOpenEventBusBean(String redPacketId, RedPacketBean redPacketBean) {
        this.redPacketId = redPacketId;
        this.redPacketBean = redPacketBean;
    }
}
