/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新视频详情
 */
public class RefreshVideoDetailBean {
    public RefreshVideoDetailBean() {
    }
}
