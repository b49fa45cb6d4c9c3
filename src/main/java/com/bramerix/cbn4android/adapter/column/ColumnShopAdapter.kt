/*
 * Binds each GoodsBean to a ranked item_column_shop row showing a 1-based rank, cover image, price
 * through ShopMoneyTextView, and name. The isOpen flag, checked together with the row position,
 * decides whether the first row gets a focus marker and a different background.
 */
package com.bramerix.cbn4android.adapter.column

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.bean.column.GoodsBean
import com.bramerix.cbn4android.view.ShopMoneyTextView

/**
 * 专栏商品适配器
 */
class ColumnShopAdapter(list: List<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_column_shop,list){
    /**
     * Read only while a row is bound, so changing it affects only rows bound afterwards.
     */
    var isOpen: Boolean = false  //是否突出显示第一条

    /**
     * The rank is adapterPosition plus one, so position 0 shows "1" and position 4 shows "5".
     */
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        val itemFocus = helper.getView<TextView>(R.id.item_shop_focus)
        //排名
        helper.setText(R.id.item_shop_num, helper.adapterPosition.plus(1).toString())
        //封面
        val itemImg = helper.getView<ImageView>(R.id.item_shop_img)
        ImageUtils.showImage(item.specialImg,"",itemImg)
        //价格
        val itemMoney = helper.getView<ShopMoneyTextView>(R.id.item_shop_money)
        itemMoney.setContentText(item.price)
        //标题
        helper.setText(R.id.item_shop_title,item.name)
        //整条item
        val itemShop = helper.getView<View>(R.id.item_parent)
        //第一条且已打开时显示标记
        if (helper.adapterPosition == 0 && isOpen == true) {
            itemFocus.visibility=View.VISIBLE
            itemShop.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_252533))
        }else{
            itemFocus.visibility=View.GONE
            itemShop.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_2B2B3A))
        }
    }
}
