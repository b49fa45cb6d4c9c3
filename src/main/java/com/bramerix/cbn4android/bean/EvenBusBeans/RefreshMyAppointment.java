/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新我的预约列表
 */
public class RefreshMyAppointment {
    public RefreshMyAppointment() {
    }
}
