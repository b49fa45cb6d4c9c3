/*
 * Carries a RedPacketBean with an int target type and a string target id. All three are set once
 * in the constructor and exposed only through getters. Nothing here checks that the target fields
 * match the bean.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;

public class RedPacketEventBusBean {
    private int targetType;
    private String targetId;
    private RedPacketBean redPacketBean;

    public RedPacketEventBusBean(int targetType, String targetId, RedPacketBean redPacketBean) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.redPacketBean = redPacketBean;
    }

    public RedPacketBean getRedPacketBean() {
        return redPacketBean;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }
}
