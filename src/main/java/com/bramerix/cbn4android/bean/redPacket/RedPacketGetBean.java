/*
 * Holds totals for red packets sent and received plus a luck-king count, as a plain bean with no
 * logic where each setter overwrites its field.
 */
package com.bramerix.cbn4android.bean.redPacket;

public class RedPacketGetBean {
    private int sendNum;
    private double sendAmount;
    private int receiveNum;
    private double receiveAmount;
    private int LuckKingNum;

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public double getSendAmount() {
        return sendAmount;
    }

    public void setSendAmount(double sendAmount) {
        this.sendAmount = sendAmount;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public double getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(double receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public int getLuckKingNum() {
        return LuckKingNum;
    }

    /**
     * Assigns the capitalized field LuckKingNum by its bare name, since the parameter luckKingNum
     * differs in case and does not shadow it.
     */
    public void setLuckKingNum(int luckKingNum) {
        LuckKingNum = luckKingNum;
    }
}
