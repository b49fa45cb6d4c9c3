/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 栏目详情刷新
 */
public class RefreshColumnBean {
    public RefreshColumnBean() {

    }
}
