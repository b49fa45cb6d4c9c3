/*
 * Holds the settings of a red packet activity: shake count and time, guide title, time and link,
 * images and motion, inner and outer packet ids with their start and end times, and a join type.
 * It implements Serializable, so Java serialization writes every non-transient field, including
 * delayTime and randomMaxTime. No serialVersionUID is declared, so the JVM derives one from the
 * class shape; adding or removing members changes that value and stops older serialized copies
 * from deserializing. Beyond accessors the class has no logic.
 */
package com.bramerix.cbn4android.bean.redPacket;

import java.io.Serializable;

public class RedpacketInfoBean implements Serializable{

    private String guideTitle;
    private int redpacketInfoId;
    /**
     * activityId is an int here, while RedPacketBean keeps activityId as a String. Copying between
     * the two needs a conversion such as Integer.parseInt, which throws NumberFormatException on a
     * null or non-numeric value.
     */
    private int activityId;
    private int redpacketType;
    private int shakeTime;
    private int shakeNum;
    private int location;
    private int rewardType;
    private String magicImg;
    private int magicMotion;
    private String rewardRule;
    /**
     * The inner and outer packet ids each pair with their own start and end time fields. Nothing
     * checks that a start precedes its end; values stay exactly as set.
     */
    private int innerRedpacketId;
    private int outRedpacketId;
    private int outEndTime;
    private int outStartTime;
    private int innerEndTime;
    private int innerStartTime;
    private int isGuide;
    private int guideTime;
    private String guideLink;
    private int joinType;
    private int canShark;
    private String templateImg;//模板信息
    /**
     * delayTime is the only field with a non-default start value: a new instance reports 15 until
     * setDelayTime is called.
     */
    private int delayTime = 15;

    public String getTemplateImg() {
        return templateImg;
    }
    public void setTemplateImg(String templateImg) {
        this.templateImg = templateImg;
    }
    public int getMagicMotion() {
        return magicMotion;
    }

    public void setMagicMotion(int magicMotion) {
        this.magicMotion = magicMotion;
    }
    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
    /**
     * randomMaxTime is declared among the methods but is an ordinary instance field. It defaults
     * to 0 and is serialized like the others.
     */
    private int randomMaxTime;

    public int getRandomMaxTime() {
        return randomMaxTime;
    }

    public void setRandomMaxTime(int randomMaxTime) {
        this.randomMaxTime = randomMaxTime;
    }

    public int getCanShark() {
        return canShark;
    }

    public void setCanShark(int canShark) {
        this.canShark = canShark;
    }

    public int getRedpacketInfoId() {
        return redpacketInfoId;
    }

    public void setRedpacketInfoId(int redpacketInfoId) {
        this.redpacketInfoId = redpacketInfoId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getRedpacketType() {
        return redpacketType;
    }

    public void setRedpacketType(int redpacketType) {
        this.redpacketType = redpacketType;
    }

    public int getShakeTime() {
        return shakeTime;
    }

    public void setShakeTime(int shakeTime) {
        this.shakeTime = shakeTime;
    }

    public int getShakeNum() {
        return shakeNum;
    }

    public void setShakeNum(int shakeNum) {
        this.shakeNum = shakeNum;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public String getMagicImg() {
        return magicImg;
    }

    public void setMagicImg(String magicImg) {
        this.magicImg = magicImg;
    }

    public String getRewardRule() {
        return rewardRule;
    }

    public void setRewardRule(String rewardRule) {
        this.rewardRule = rewardRule;
    }

    public int getInnerRedpacketId() {
        return innerRedpacketId;
    }

    public void setInnerRedpacketId(int innerRedpacketId) {
        this.innerRedpacketId = innerRedpacketId;
    }

    public int getOutRedpacketId() {
        return outRedpacketId;
    }

    public void setOutRedpacketId(int outRedpacketId) {
        this.outRedpacketId = outRedpacketId;
    }


    public int getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(int isGuide) {
        this.isGuide = isGuide;
    }

    public String getGuideTitle() {
        return guideTitle;
    }

    public void setGuideTitle(String guideTitle) {
        this.guideTitle = guideTitle;
    }

    public int getGuideTime() {
        return guideTime;
    }

    public void setGuideTime(int guideTime) {
        this.guideTime = guideTime;
    }

    public String getGuideLink() {
        return guideLink;
    }

    public void setGuideLink(String guideLink) {
        this.guideLink = guideLink;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getInnerEndTime() {
        return innerEndTime;
    }

    public void setInnerEndTime(int innerEndTime) {
        this.innerEndTime = innerEndTime;
    }

    public int getOutEndTime() {
        return outEndTime;
    }

    public void setOutEndTime(int outEndTime) {
        this.outEndTime = outEndTime;
    }

    public int getInnerStartTime() {
        return innerStartTime;
    }

    public void setInnerStartTime(int innerStartTime) {
        this.innerStartTime = innerStartTime;
    }

    public int getOutStartTime() {
        return outStartTime;
    }

    public void setOutStartTime(int outStartTime) {
        this.outStartTime = outStartTime;
    }
}
