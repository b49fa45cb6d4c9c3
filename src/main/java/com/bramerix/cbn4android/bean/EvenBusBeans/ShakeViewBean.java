/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 震动效果
 */
public class ShakeViewBean {
    public ShakeViewBean() {
    }
}
