/*
 * Serializable, mutable carrier of withdrawal-account data and withdrawal rules, with one getter
 * and setter per field and no logic of its own. Amounts come in mixed types: cashOutAmount is an
 * int and feeRate a float, while coins, exchangeAmount, minFee, rate and cashMinAmount are
 * Strings, so any caller doing arithmetic must parse those first. Every field is a String or a
 * primitive, so default Java serialization covers the whole object.
 */
package com.bramerix.cbn4android.bean.my;

import java.io.Serializable;

public class TradeBean implements Serializable {

    //    提现账户账号
    private String accountNo;
    //    提现账户id
    private String userId;
    //    提现钱币
    private String coins;
    //    提现账户状态
    private int accountStatus;
    //    兑换比例
    private String exchangeAmount;
    //    可提现金额
    private int cashOutAmount;
    //    提现规则
    private String cashRule;
    /**
     * Kept as a String like the other fee and limit values; nothing here checks that it holds a
     * number.
     */
    private String minFee;
    //        提现账户姓名
    private String userName;
    //        汇率
    private String rate;
    //        提现手续费
    private float feeRate;
    //    到账时间
    private int arrivalDate  ;
    //    账户类型
    private int type              ;
    /**
     * Stored exactly as received; no conversion happens in this class despite the name.
     */
    private String accountConvert;
    //    提现说明
    private String cashDes        ;
    //    最小提取金额
    private String cashMinAmount  ;
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int cashNum         ;
    /**
     * String held verbatim; no date or time parsing is done here.
     */
    private String cashTime         ;


    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {

        this.rate = rate;
    }

    public float getFeeRate() {
        return feeRate;
    }

    /**
     * feeRate is a binary float, so a value such as 0.1 is not held exactly. Multiplying it into
     * money amounts can give slightly off results unless the caller rounds.
     */
    public void setFeeRate(float feeRate) {
        this.feeRate = feeRate;
    }

    public String getCashDes() {
        return cashDes;
    }

    public void setCashDes(String cashDes) {
        this.cashDes = cashDes;
    }

    public String getCashMinAmount() {
        return cashMinAmount;
    }

    public void setCashMinAmount(String cashMinAmount) {
        this.cashMinAmount = cashMinAmount;
    }

    public int getCashNum() {
        return cashNum;
    }

    public void setCashNum(int cashNum) {
        this.cashNum = cashNum;
    }

    public String getCashTime() {
        return cashTime;
    }

    public void setCashTime(String cashTime) {
        this.cashTime = cashTime;
    }

    /**
     * Returns a plain int, not a date object; 0 if never set.
     */
    public int getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(int arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccountConvert() {
        return accountConvert;
    }

    public void setAccountConvert(String accountConvert) {
        this.accountConvert = accountConvert;
    }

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

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    /**
     * The status codes are not interpreted anywhere in this class.
     */
    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getExchangeAmount() {
        return exchangeAmount;
    }

    public void setExchangeAmount(String exchangeAmount) {
        this.exchangeAmount = exchangeAmount;
    }

    public int getCashOutAmount() {
        return cashOutAmount;
    }

    public void setCashOutAmount(int cashOutAmount) {
        this.cashOutAmount = cashOutAmount;
    }

    public String getCashRule() {
        return cashRule;
    }

    public void setCashRule(String cashRule) {
        this.cashRule = cashRule;
    }

    public String getMinFee() {
        return minFee;
    }

    public void setMinFee(String minFee) {
        this.minFee = minFee;
    }
}
