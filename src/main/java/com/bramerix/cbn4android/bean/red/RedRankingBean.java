/*
 * Mutable record for one entry in a ranking of winners, with one getter and setter per field and
 * no logic. It combines who won (userId, userName, userIcon), how the draw went (drawTime,
 * ranking, shakeNum, record) and the prize (prizeType, amount, prizeId and a nested
 * PrizeInfoBean). ranking and amount are ints here, while RedResultBean holds same-named values as
 * Strings, so moving data between the two needs explicit parsing or formatting.
 */
package com.bramerix.cbn4android.bean.red;

public class RedRankingBean {
    // 摇一摇的时间
    private String drawTime;
    //活动幸运儿排名
    private int ranking;
    // 奖品id（红包/礼物）
    private String prizeId;
    //中奖记录
    private String record;

    /**
     * The three user fields are plain Strings with no validation; each stays null until its setter
     * runs.
     */
    private String userId;
    private String userName;
    private String userIcon;
    //实际摇中的次数
    private int shakeNum;
    //中奖的红包现金值
    private int amount;

    /*中奖奖品类型（1：现金红包 2：虚拟礼物）*/
    private int prizeType;
    /**
     * Nested prize details, null until setPrizeInfo is called; nothing here keeps it consistent
     * with prizeType or prizeId.
     */
    private PrizeInfoBean prizeInfo;
    /**
     * An int with no unit stated in this class; it reads 0 when unset.
     */
    private int time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public int getShakeNum() {
        return shakeNum;
    }

    public void setShakeNum(int shakeNum) {
        this.shakeNum = shakeNum;
    }

    public String getDrawTime() {
        return drawTime;
    }

    public void setDrawTime(String drawTime) {
        this.drawTime = drawTime;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public PrizeInfoBean getPrizeInfo() {
        return prizeInfo;
    }

    public void setPrizeInfo(PrizeInfoBean prizeInfo) {
        this.prizeInfo = prizeInfo;
    }
}
