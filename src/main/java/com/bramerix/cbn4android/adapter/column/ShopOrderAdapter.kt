/*
 * Binds each ShopOrderBean to an item_shop_order row showing the shop logo and name, goods image,
 * title, quantity and paid amount. The unit price and spec name come from the order's goodsInfo
 * JSON. The order status, and for paid orders the delivery status, sets the action button's
 * visibility, style and label along with the status text. Taps on the button are registered
 * through addOnClickListener, so they go to the item-child click listener the owning screen sets
 * on this adapter, not to code in this class.
 */
package com.bramerix.cbn4android.adapter.column

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bramerix.baselibrary.utils.GsonUtil
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.bean.ShopOrderBean
import com.bramerix.cbn4android.bean.ShopSkuBean
import com.bramerix.cbn4android.view.ShopMoneyTextView

class ShopOrderAdapter(list: ArrayList<ShopOrderBean>) : BaseQuickAdapter<ShopOrderBean, BaseViewHolder>(R.layout.item_shop_order,list){
    override fun convert(helper: BaseViewHolder, item: ShopOrderBean) {
        //商铺logo
        val orderImg = helper.getView<ImageView>(R.id.order_img)
        ImageUtils.showCircleImage(item.shopLogo,ImageUtils.getUserHeadImage(),orderImg,R.mipmap.my_head)
        //商铺标题
        helper.setText(R.id.title,item.shopName)
        //商品图
        val goodsImg = helper.getView<ImageView>(R.id.shop_image)
        val img = item.goodsImg
        ImageUtils.showImage(img,"",goodsImg)
        //商品标题
        helper.setText(R.id.shop_title,item.goodsTitle)
        //数量
        helper.setText(R.id.shop_num,"x"+item.totalNum)
        //实付价格
        helper.getView<ShopMoneyTextView>(R.id.order_pay_num).setContentText(item.payPrice)
        //价格
        val orderPrice = helper.getView<ShopMoneyTextView>(R.id.shop_money)
        // goodsInfo holds a JSON-encoded ShopSkuBean, so the price and skuName shown come from it
        // and not from the payPrice shown above.
        val skuBean = GsonUtil.fromJson(item.goodsInfo, ShopSkuBean::class.java)
        orderPrice.setContentText(skuBean.price)
        //规格
        helper.setText(R.id.shop_type,skuBean.skuName)
        //操作按钮
        val operateButton = helper.getView<Button>(R.id.button_1)
        //注册点击事件，处理操作按钮逻辑
        helper.addOnClickListener(R.id.button_1)

        // The status branch below fills this, and it is written to order_state once, after that
        // branch. A status outside the handled values leaves it empty.
        var orderStateTxt:String=""  //订单状态文本

        when(item.status){
            //待付款
            0->{
                operateButton.visibility=View.VISIBLE
                operateButton.background=ContextCompat.getDrawable(mContext,R.drawable.shape_continue_pay)
                operateButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_CC1042))
                operateButton.text = "付款"
                orderStateTxt = "等待买家付款"
            }
            //已付款,deliveryStatus==0 未发货，否则已发货
            1->{
                operateButton.visibility=View.VISIBLE
                operateButton.background=ContextCompat.getDrawable(mContext,R.drawable.shape_continue_pay)
                operateButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_CC1042))
                // A deliveryStatus of 0 means the order has not shipped. Any other value counts as
                // shipped, so the button then offers receipt confirmation.
                if(item.deliveryStatus==0){
                    operateButton.text="待发货"
                    orderStateTxt = "等待卖家发货"
                }else{
                    operateButton.text="确认收货"
                    orderStateTxt = "卖家已发货"
                }
            }
            //订单关闭
            2,3,5->{
                // Statuses 2, 3 and 5 share one closed look, with a muted button labelled for
                // deleting the order.
                operateButton.visibility=View.VISIBLE
                operateButton.background=ContextCompat.getDrawable(mContext,R.drawable.shape_refund)
                operateButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_C1C6D7))
                operateButton.text="删除订单"
                orderStateTxt = "交易关闭"
            }
            //退款
            4->{
                // Refunded orders hide the button but still set the muted refund style on it.
                operateButton.visibility=View.GONE
                operateButton.background=ContextCompat.getDrawable(mContext,R.drawable.shape_refund)
                operateButton.setTextColor(ContextCompat.getColor(mContext,R.color.color_C1C6D7))
                orderStateTxt = "已退款"
            }
            //交易完成
            6->{
                operateButton.visibility=View.GONE
                orderStateTxt = "交易完成"
            }
        }
        helper.setText(R.id.order_state,orderStateTxt)
    }
}
