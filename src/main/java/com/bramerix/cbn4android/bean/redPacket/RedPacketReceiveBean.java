/*
 * Read-only count of what remains; 0 if never filled.
 */
package com.bramerix.cbn4android.bean.redPacket;

public class RedPacketReceiveBean {
    private int remainNum;

    public int getRemainNum() {
        return remainNum;
    }
}
