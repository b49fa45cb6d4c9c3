package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新tab 滑动状态
 */
public class TabScrollBean {
    public TabScrollBean() {
    }
}
