/*
 * Read-only holder for an order ID and a payment request's parameters: app and partner IDs, prepay
 * ID, nonce string, timestamp and signature. The class never assigns these fields itself.
 */
package com.bramerix.cbn4android.bean.my;

public class AddCashOrderBean {
    private String orderId;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getOrderId() {
        return orderId;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
