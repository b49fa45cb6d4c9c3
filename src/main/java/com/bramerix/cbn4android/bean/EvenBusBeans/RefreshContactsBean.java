/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 刷新通讯录群列表
 */
public class RefreshContactsBean {

    public RefreshContactsBean() {
    }
}
