/*
 * One option as an id and name, both strings, held in SkuBean.value.
 */
package com.bramerix.cbn4android.bean

data class Value(
    val skuId: String,

    val skuName: String

)
