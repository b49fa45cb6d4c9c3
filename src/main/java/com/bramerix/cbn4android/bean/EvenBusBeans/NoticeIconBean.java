package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * 红点显示
 */
public class NoticeIconBean {
}
