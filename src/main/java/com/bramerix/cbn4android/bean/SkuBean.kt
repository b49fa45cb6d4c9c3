/*
 * Pairs a property id and name with its list of Value options.
 */
package com.bramerix.cbn4android.bean

data class SkuBean(
    val proId: String,

    val proName: String,

    val value: List<Value>
)
