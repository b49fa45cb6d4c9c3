/*
 * A read-only record of one order: goods, quantity, amount paid, receiver name, address and phone,
 * a type and an exchange flag, with nothing in the class to set them.
 */
package com.bramerix.cbn4android.bean;

public class OrderDetailsBean {
    /**
     * date and orderTime are kept side by side as a string and a long; neither is derived from the
     * other here.
     */
    private String date;
    private String goods;
    private int isExchange;
    private int num;
    private long orderTime;
    /**
     * realPay is text, not a number, so any sum or comparison needs parsing first.
     */
    private String realPay;
    private String receiptUserAdrr;
    private String receiptUserName;
    private String receiptUserPhone;
    private int type;

    public String getDate() {
        return date;
    }

    public String getGoods() {
        return goods;
    }

    public int getIsExchange() {
        return isExchange;
    }

    public int getNum() {
        return num;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getRealPay() {
        return realPay;
    }

    public String getReceiptUserAdrr() {
        return receiptUserAdrr;
    }

    public String getReceiptUserName() {
        return receiptUserName;
    }

    public String getReceiptUserPhone() {
        return receiptUserPhone;
    }

    public int getType() {
        return type;
    }
}
