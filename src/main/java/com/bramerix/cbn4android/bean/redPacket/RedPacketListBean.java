/*
 * Holds one red packet entry for a list: an id, counts, amounts, a sender nickname, type codes and
 * two time fields. There is no logic, so each getter returns exactly what was stored, or 0, 0.0 or
 * null if nothing was.
 */
package com.bramerix.cbn4android.bean.redPacket;

public class RedPacketListBean {

    private int redpacketId;
    private int num;
    private int receiveNum;
    private String nickname;
    private int drawType;
    private int sendType;
    private double amount;
    private int remainNum;
    /**
     * createTime and createdTime are separate fields with their own accessors. Neither is copied
     * from or derived from the other, so reading one returns 0 if only the other was filled.
     */
    private int createTime;
    private int createdTime;
    /**
     * amountAll is stored as given and is not computed from amount, num or receiveNum.
     */
    private double amountAll;

    public int getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(int redpacketId) {
        this.redpacketId = redpacketId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(int createdTime) {
        this.createdTime = createdTime;
    }

    public double getAmountAll() {
        return amountAll;
    }

    public void setAmountAll(double amountAll) {
        this.amountAll = amountAll;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}
