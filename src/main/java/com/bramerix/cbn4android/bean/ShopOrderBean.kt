/*
 * Holds one shop order as a read-only record, with its payment, delivery, logistics, cancellation
 * and recipient details in one value.
 */
package com.bramerix.cbn4android.bean

/**
 * Every property is a non-null val, so all must be given at construction; prices, discount and
 * postage are strings, and every time field is an Int except submitTime, a Long.
 */
data class ShopOrderBean (val cancelRemarks:String,val cancelTime:Int,val channel:Int,val closeRemarks:String,val closeTime:Int,
                          val confirmTime:Int,val createdAt:Int,val deleteRemarks:String,val deliveryStatus:Int,val deliveryTime:Int,val discount:String,val evaluateTime:Int,val goodsId:String,val goodsImg:String,val goodsInfo:String,
                          val logisticsId:Int,val logisticsName:String,val logisticsNumber:String,val orderId:String,val orderNo:String,val payNo:String,val payPrice:String,val payTime:Int,val payType:Int,
                          val postage:String,val recvAddress:String,val recvName:String,val recvPhone:String,val remarks:String,val shopId:Int,val shopLogo:String,val shopName:String,val status:Int,val submitTime:Long,
                          val thirdNo:String,val totalNum:Int,val totalPrice:String,val type:Int,val updatedAt:Int,val userId:String,val goodsTitle:String)
