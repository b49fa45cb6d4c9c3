/*
 * Holds one red packet's data (amounts, counts, type codes, sender details and times) and lets it
 * pass between Android components as a Parcelable. The Parcel constructor and writeToParcel handle
 * the same fields in the same order, and CREATOR is the entry point Android uses to rebuild an
 * instance. The getters and setters only read and write fields. Moving a field's position in one
 * of those two methods without the other makes every later read pick up the wrong value.
 */
package com.bramerix.cbn4android.bean.redPacket;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketBean implements Parcelable{

    private int redpacketId;
    private String userId;
    private double amount;
    private double maxAmount;
    private int num;
    private int remainNum;
    private double remainAmount;
    private int rewardType;
    private int drawType;
    private int targetType;
    private int luckKing;
    private String remark;
    private int createdTime;
    private String nickname;
    private String userIcon;
    private int userType;
    private int redpacketType;
    private String activityId;
    /**
     * redPackageStatus starts at 0 and is neither written to nor read from the parcel, so an
     * instance rebuilt through CREATOR holds 0 here whatever the sending instance held; every
     * other field round-trips.
     */
    private int redPackageStatus = 0;
    private int moneyType;
    private int drawEndTime;
    private int unveiledTime;//揭晓时间

    /**
     * Leaves every field at its Java default (0, 0.0 or null), for callers that fill the bean
     * through setters.
     */
    public RedPacketBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and that order is not the
     * declaration order: redpacketType comes third and drawEndTime follows createdTime. Any
     * reordering must be matched in both methods.
     */
    protected RedPacketBean(Parcel in) {
        redpacketId = in.readInt();
        // Parcel.readString returns null when null was written, so userId, remark, nickname,
        // userIcon and activityId can come back null.
        userId = in.readString();
        redpacketType = in.readInt();
        amount = in.readDouble();
        maxAmount = in.readDouble();
        num = in.readInt();
        remainNum = in.readInt();
        remainAmount = in.readDouble();
        rewardType = in.readInt();
        drawType = in.readInt();
        targetType = in.readInt();
        luckKing = in.readInt();
        remark = in.readString();
        createdTime = in.readInt();
        drawEndTime = in.readInt();
        nickname = in.readString();
        userIcon = in.readString();
        activityId = in.readString();
        userType = in.readInt();
        unveiledTime = in.readInt();
        moneyType = in.readInt();
    }

    public int getUnveiledTime() {
        return unveiledTime;
    }

    public void setUnveiledTime(int unveiledTime) {
        this.unveiledTime = unveiledTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }


    public int getRedPackageStatus() {
        return redPackageStatus;
    }

    public void setRedPackageStatus(int redPackageStatus) {
        this.redPackageStatus = redPackageStatus;
    }

    public int getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(int redpacketId) {
        this.redpacketId = redpacketId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRedpacketType() {

        return redpacketType;
    }

    public void setRedpacketType(int redpacketType) {
        this.redpacketType = redpacketType;
    }


    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public double getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getLuckKing() {
        return luckKing;
    }

    public void setLuckKing(int luckKing) {
        this.luckKing = luckKing;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(int createdTime) {
        this.createdTime = createdTime;
    }

    public int getDrawEndTime() {
        return drawEndTime;
    }

    public void setDrawEndTime(int drawEndTime) {
        this.drawEndTime = drawEndTime;
    }

    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only content
        // describeContents reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(redpacketId);
        dest.writeString(userId);
        dest.writeInt(redpacketType);
        dest.writeDouble(amount);
        dest.writeDouble(maxAmount);
        dest.writeInt(num);
        dest.writeInt(remainNum);
        dest.writeDouble(remainAmount);
        dest.writeInt(rewardType);
        dest.writeInt(drawType);
        dest.writeInt(targetType);
        dest.writeInt(luckKing);
        dest.writeString(remark);
        dest.writeInt(createdTime);
        dest.writeInt(drawEndTime);
        dest.writeString(nickname);
        dest.writeString(userIcon);
        dest.writeString(activityId);
        dest.writeInt(userType);
        dest.writeInt(unveiledTime);
        // moneyType is the last value written, so a field added after it must also be read after
        // moneyType in the constructor.
        dest.writeInt(moneyType);

    }

    /**
     * Android finds this public static CREATOR field by name when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of nulls of the
     * requested size for typed-array reads.
     */
    public static final Creator<RedPacketBean> CREATOR = new Creator<RedPacketBean>() {
        @Override
        public RedPacketBean createFromParcel(Parcel in) {
            return new RedPacketBean(in);
        }

        @Override
        public RedPacketBean[] newArray(int size) {
            return new RedPacketBean[size];
        }
    };

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }
}
