package com.bramerix.cbn4android.bean.column

import java.io.Serializable

/**
 * A shop item. Prices and postage are strings, so parse them before arithmetic. As a data class it
 * compares by value, which the shop list relies on to skip an item repeated across pages.
 */
data class GoodsBean(
    val goodsId: Int,
    val shopId: Int,
    val shopName: String,
    val shopLogo: String,
    val name: String,
    val img: String,
    val specialImg: String,
    val detail: String,
    val price: String,
    val originalPrice: String,
    val postage: String,
    val deliveryType: Int,
    val stock: Int,
    val status: Int,
    val sku: String,
    val skuArr: String,
    val shareUrl: String
) : Serializable
