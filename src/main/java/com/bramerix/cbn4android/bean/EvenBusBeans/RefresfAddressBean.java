/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新地址列表
 */
public class RefresfAddressBean {
    public RefresfAddressBean() {
    }
}
