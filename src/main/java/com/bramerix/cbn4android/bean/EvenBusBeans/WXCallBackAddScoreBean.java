/*
 * Holds one success flag set by the constructor; the field is package-private, so code in the same
 * package can still change it directly.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 微信回调 bean
 */
public class WXCallBackAddScoreBean {
    boolean isSuccess;

    public WXCallBackAddScoreBean(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
