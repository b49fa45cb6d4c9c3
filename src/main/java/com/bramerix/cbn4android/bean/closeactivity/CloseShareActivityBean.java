package com.bramerix.cbn4android.bean.closeactivity;

/**
 * 关闭ShareColumnActivity的事件
 */

public class CloseShareActivityBean {
}
