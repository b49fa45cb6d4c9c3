/*
 * Empty type with no fields; only its no-argument constructor exists.
 */
package com.bramerix.cbn4android.bean.my;

public class PayErrorBean {
    public PayErrorBean() {
    }
}
