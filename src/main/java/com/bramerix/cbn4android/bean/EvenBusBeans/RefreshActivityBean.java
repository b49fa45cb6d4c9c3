/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新活动列表整个页面
 */
public class RefreshActivityBean {
    public RefreshActivityBean() {
    }
}
