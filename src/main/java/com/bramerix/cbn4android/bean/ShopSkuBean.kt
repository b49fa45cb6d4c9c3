/*
 * Immutable record of one goods variant: ids as Int, every price as String, stock and sales
 * counts, and an Int start and end time.
 */
package com.bramerix.cbn4android.bean

/**
 * Being a data class, equals, hashCode and copy cover all sixteen properties.
 */
data class ShopSkuBean(
    val attrIds: String,
    val attrName: String,
    val skuImg: String,
    val code: String,
    val costPrice: String,
    val goodsId: Int,
    val goodsSkuId: Int,
    val originalPrice: String,
    val price: String,
    val sellNum: Int,
    val sku: String,
    val skuName: String,
    val stock: Int,
    val timePrice: String,
    val startTime: Int,
    val endTime: Int
)
