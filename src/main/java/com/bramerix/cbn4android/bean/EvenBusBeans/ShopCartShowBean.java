/*
 * Empty marker class with no fields; an instance carries only its type.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description 购物车显示
 */
public class ShopCartShowBean {
    public ShopCartShowBean() {
    }
}
