/*
 * Serializable draw result that also drives the result dialog. showRedRainResult decides from the
 * amount and prizeId strings whether anything was won. It copies columnName and logo into a
 * ColumnActivityBean and hands that to DialogUtils. prizeType 1 opens the cash dialog, prizeType 2
 * opens one of two gift dialogs and may play a sound first, and any other prizeType shows nothing.
 */
package com.bramerix.cbn4android.bean.red;

import android.support.v4.app.FragmentActivity;

import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.redPacket.RedpacketInfoBean;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.SoundPoolUtils;

import java.io.Serializable;

public class RedResultBean implements Serializable {

    private int activityId;
    private String columnName;
    private String logo;
    private String magicImg;
    private int   magicMotion;//magic 卡动效
    /**
     * Ranking and amount are Strings here; amount is compared as literal text in
     * showRedRainResult.
     */
    private String ranking;
    private String amount;
    private String  sharkNum;



    /*中奖奖品类型（1：现金红包 2：虚拟礼物）*/
    private int prizeType;
    private String userId;
    private String prizeId;
    private int time;
    /**
     * Serializing an instance whose prizeInfo is non-null requires PrizeInfoBean to be
     * Serializable too.
     */
    private PrizeInfoBean prizeInfo;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMagicImg() {
        return magicImg;
    }

    public void setMagicImg(String magicImg) {
        this.magicImg = magicImg;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSharkNum() {
        return sharkNum;
    }

    public void setSharkNum(String sharkNum) {
        this.sharkNum = sharkNum;
    }

    public int getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getMagicMotion() {
        return magicMotion;
    }

    public void setMagicMotion(int magicMotion) {
        this.magicMotion = magicMotion;
    }

    /**
     * Works only on entity and ignores this instance's fields, so it can be called on any
     * instance. A null entity returns without showing anything.
     */
    public void showRedRainResult(FragmentActivity activity, RedResultBean entity){
        if (entity == null){
            return;
        }
        /*
        * 红包数额不为0.00，或礼品id不为0，则视为中奖*/
        boolean hasAward = ("0.00".equals(entity.getAmount()) && "0".equals(entity.getPrizeId())) ? false:true;
        int prizeType = entity.getPrizeType();
        ColumnActivityBean entityC = new ColumnActivityBean();
        entityC.setColumnName(entity.getColumnName());
        entityC.setLogo(entity.getLogo());
        if (prizeType == 1) {
            // Passes 3 on a win and 1 otherwise, along with the raw amount string; what these
            // codes select is decided inside DialogUtils.
            DialogUtils.showRedResultDialog(activity, entityC, entity.getAmount(), 0,hasAward ? 3 : 1 , true);
        } else if (prizeType == 2) {
            RedpacketInfoBean infoBean = new RedpacketInfoBean();
            // The same value 4 set on this fresh RedpacketInfoBean is also passed directly to both
            // gift dialogs below.
            infoBean.setRedpacketType(4);
            entityC.setRedpacketInfo(infoBean);
            if (hasAward) {
                // The sound plays only on a gift win, only when audio is enabled in preferences,
                // and before the dialog opens.
                if (AppSharePreferences.getIsOpenAudio()) {
                    SoundPoolUtils.play(1, 0);
                }
                DialogUtils.showRedGiftListResult(activity, entityC, 4, entity, 0, 0);
            } else {
                // On no win, entity itself is still passed, so the dialog reads the result fields
                // directly rather than through entityC.
                DialogUtils.showRedGiftResult(activity, entityC, entity, 4, 1, true);
            }
        }
    }
}
