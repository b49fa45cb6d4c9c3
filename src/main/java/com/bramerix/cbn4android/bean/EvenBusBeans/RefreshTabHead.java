package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新 tab 头部
 */
public class RefreshTabHead {
    /**
     * Empty marker class; new instances differ only by object identity.
     */
    public RefreshTabHead() {
    }
}
