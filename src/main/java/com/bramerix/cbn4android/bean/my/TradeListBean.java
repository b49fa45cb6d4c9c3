/*
 * One trade record: account, amount, check status, date, description, time and type, all
 * read-only. amount and date are Strings while tradeTime is a long. It is Serializable, so it can
 * travel in a Bundle or Intent.
 */
package com.bramerix.cbn4android.bean.my;

import java.io.Serializable;

public class TradeListBean implements Serializable {
    private String accountNo;
    private String amount;
    private int checkStatus;
    private String date;
    private String tradeDesc;
    private long tradeTime;
    private int tradeType;

    public String getAccountNo() {
        return accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getDate() {
        return date;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public long getTradeTime() {
        return tradeTime;
    }

    public int getTradeType() {
        return tradeType;
    }
}
