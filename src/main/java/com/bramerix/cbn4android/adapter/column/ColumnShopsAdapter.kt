/*
 * Binds each GoodsBean to an item_column_shops row with cover image, price and name: the same
 * fields ColumnShopAdapter fills, but with no rank, focus marker or highlight.
 */
package com.bramerix.cbn4android.adapter.column

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.bean.column.GoodsBean
import com.bramerix.cbn4android.view.ShopMoneyTextView

/**
 * 专栏商品适配器
 */
class ColumnShopsAdapter(list: List<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_column_shops,list){
    /**
     * Every row is bound the same way whatever its position, so no state carries from one row to
     * another.
     */
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        //封面
        val itemImg = helper.getView<ImageView>(R.id.item_shop_img)
        ImageUtils.showImage(item.specialImg,"",itemImg)
        //价格
        val itemMoney = helper.getView<ShopMoneyTextView>(R.id.item_shop_money)
        itemMoney.setContentText(item.price)
        //标题
        helper.setText(R.id.item_shop_title,item.name)
    }
}
