/*
 * Wraps one immutable integer type, exposed only through getType.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans

/**
 * 类：刷新支付设置的桥梁Bean
 */

class RefreshPaySettingBean
(private val type: Int) {
    fun getType(): Int = type
}
