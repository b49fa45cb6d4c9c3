/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 提醒图标
 */
public class RemindIconBean {
    public RemindIconBean() {
    }
}
