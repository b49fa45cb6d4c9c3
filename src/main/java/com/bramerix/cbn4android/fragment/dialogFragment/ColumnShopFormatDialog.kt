/*
 * Shows a bottom sheet where the user picks one value per spec group of a goods item, sets a
 * quantity and goes on to order confirmation. initView binds the views and listeners, and
 * contentView builds one tag row per spec group from the goods' skuArr JSON, plus a quantity row.
 * Every selection change calls setViewData. shopMap holds the chosen skuId for each group index,
 * and setViewData joins those ids into shopContent and looks it up in the goods' sku list to show
 * that sku's name, stock, price and image, or else the goods-level values. buyNum and inventory
 * bound the quantity buttons, and the buy button hands goods, buyNum and shopContent to
 * ConfirmOrderActivity.
 */
package com.bramerix.cbn4android.fragment.dialogFragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bramerix.baselibrary.utils.GsonUtil
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.baselibrary.utils.TipToast
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.activity.column.ConfirmOrderActivity
import com.bramerix.cbn4android.activity.picture.PicturePreviewActivity
import com.bramerix.cbn4android.app.MainApplication
import com.bramerix.cbn4android.base.BaseBottomDialogFragment
import com.bramerix.cbn4android.bean.ShopSkuBean
import com.bramerix.cbn4android.bean.SkuBean
import com.bramerix.cbn4android.bean.Value
import com.bramerix.cbn4android.bean.column.GoodsBean
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake
import com.bramerix.cbn4android.utils.DateUtils
import com.bramerix.cbn4android.view.ShopMoneyTextView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ColumnShopFormatDialog : BaseBottomDialogFragment() {
    /**
     * Quantity to order; the buttons keep it at least 1, and every setViewData call resets it to
     * 1.
     */
    private var buyNum = 1
    /**
     * Stock of the resolved sku, or goods.stock when none resolves; the add button is enabled only
     * while buyNum is below it.
     */
    private var inventory = 0
    /**
     * After setViewData this is either the sku of a matching entry or null.
     */
    private var shopContent: String? = null
    /**
     * Maps a group index to the skuId chosen in that group. A group with nothing selected has no
     * key, which makes the map smaller than the group count.
     */
    private val shopMap = HashMap<Int, String>()

    /**
     * Path handed to the picture preview when image is tapped.
     */
    private var showImage = ""
    private lateinit var image: ImageView
    private lateinit var format: TextView
    private lateinit var amount: TextView
    private lateinit var moneyTextView: ShopMoneyTextView
    private lateinit var subtraction: Button
    private lateinit var add: Button
    private lateinit var num: TextView

    override fun initData() {
    }

    override fun initView(rootView: View) {
        // Requires the GoodsBean that newInstance stores under "data".
        val goodsBean: GoodsBean = arguments?.getSerializable("data") as GoodsBean
        val shopPut = rootView.findViewById<TextView>(R.id.shop_put)

        // format, amount, moneyTextView and image must be bound before contentView, because
        // contentView ends by calling setViewData, which writes to them.
        amount = rootView.findViewById(R.id.amount)
        format = rootView.findViewById(R.id.format)
        moneyTextView = rootView.findViewById(R.id.money)
        image = rootView.findViewById(R.id.image)
        val container = rootView.findViewById<LinearLayout>(R.id.container)

        // Starting value only; setViewData replaces it with the resolved sku's stock or the goods
        // stock.
        inventory = goodsBean.stock
        //初始化框架数据
        contentView(container, goodsBean)

        //设置显示图片
        ImageUtils.showImage(goodsBean.specialImg, "", image)
        showImage = goodsBean.specialImg

        //关闭页面
        val closeDrawer = rootView.findViewById<ImageView>(R.id.iv_close)
        closeDrawer.setOnClickListener { v: View ->
            dismiss()
        }

        //购买
        shopPut.setOnClickListener {
            // When AntiShake.check returns true for this view id, the tap is ignored.
            if (AntiShake.check(it.id)) {
                return@setOnClickListener
            }
            // A null shopContent means the selection matches no sku of the goods.
            if (shopContent == null) {
                TipToast.tip("请选择规格")
                return@setOnClickListener
            }
            // buyNum and the resolved sku key go to order confirmation, then the sheet closes.
            ConfirmOrderActivity.actionStart(mContent, goodsBean, buyNum, shopContent!!)
            dismiss()
        }
        // subtraction, add and num are bound inside contentView, so their listeners can only be
        // set after that call.
        subtraction.setOnClickListener {
            // Disabling subtraction at 1 keeps buyNum from going below 1, and add is recomputed
            // against inventory.
            buyNum -= 1
            subtraction.isEnabled = buyNum != 1
            add.isEnabled = buyNum < inventory
            num.text = "$buyNum"
        }
        add.setOnClickListener {
            // With inventory 3, going from 1 to 2 leaves add enabled and going from 2 to 3
            // disables it; with inventory 0 or 1, add starts disabled.
            buyNum += 1
            add.isEnabled = buyNum < inventory
            subtraction.isEnabled = buyNum != 1
            num.text = "$buyNum"
        }
        image.setOnClickListener {
            if (AntiShake.check(it.id)) {
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(showImage)) {
                // The shared path list is cleared and given only the current image before the
                // preview starts.
                MainApplication.pathList.clear()
                MainApplication.pathList.add(showImage)
                PicturePreviewActivity.actionStart(mContent, 0, 2)
            }
        }
    }

    /**
     * Slides the sheet in from the bottom and sizes its window to the full width and height.
     */
    override fun setDialogWindow(dialogWindow: Window): WindowManager.LayoutParams {
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
        val lp = dialogWindow.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        return lp
    }

    //初始化框架
    private fun contentView(container: LinearLayout, goodsBean: GoodsBean) {
        // skuArr gives the spec groups and their values; sku gives the purchasable entries, each
        // matched by its joined skuIds.
        val jsonToList = GsonUtil.jsonToList(SkuBean::class.java, goodsBean.skuArr)
        val shopDataList = GsonUtil.jsonToList(ShopSkuBean::class.java, goodsBean.sku)
        val inflater = LayoutInflater.from(mContent)
        // The quantity row is inflated here but added after all group rows, so it sits below them.
        val view = inflater.inflate(R.layout.item_shop_format, container, false)
        subtraction = view.findViewById(R.id.subtraction)
        add = view.findViewById(R.id.add)
        num = view.findViewById(R.id.num)

        // With no spec groups, no skuId is joined, so shopContent "" picks the goods' sku "".
        if (jsonToList?.isNotEmpty() == true) {
            for (i in jsonToList.indices) {
                val groupView = inflater.inflate(R.layout.item_shop_special, container, false)
                val tvName = groupView.findViewById<TextView>(R.id.tv_name)
                val flowLayout = groupView.findViewById<TagFlowLayout>(R.id.flow_view)
                tvName.text = jsonToList[i].proName
                val adapter: TagAdapter<Value> =
                    object : TagAdapter<Value>(jsonToList[i].value) {
                        override fun getView(
                            parent: FlowLayout,
                            position: Int,
                            t: Value
                        ): View {
                            val tagView =
                                inflater.inflate(R.layout.item_shop_check_tv, flowLayout, false) as TextView
                            // Each tag is a TextView that shows the value's skuName.
                            tagView.text = t.skuName
                            return tagView
                        }
                    }
                flowLayout.adapter = adapter
                // The first value of every group is preselected, so the map starts full and the
                // setViewData call after the loop resolves the initial SKU. Each group must have at
                // least one value, or value[0] throws.
                adapter.setSelectedList(0)
                shopMap[i] = jsonToList[i].value[0].skuId
                flowLayout.setOnTagClickListener { _, _, _ ->
                    true
                }
                // Each listener captures its own group index i. For each selected position the
                // group's skuId is stored, so with several positions the last one iterated wins.
                // An empty set removes the group's key, which leaves the selection incomplete, and
                // either way setViewData resolves the sku again.
                flowLayout.setOnSelectListener { selectPosSet ->
                    if (selectPosSet.size > 0) {
                        for (integer in selectPosSet) {
                            shopMap[i] = jsonToList[i].value[integer].skuId
                        }
                    } else {
                        if (shopMap.size > 0) {
                            shopMap.remove(i)
                        }
                    }
                    setViewData(goodsBean, jsonToList, shopDataList)
                }
                container.addView(groupView)
            }
        }
        container.addView(view)
        setViewData(goodsBean, jsonToList, shopDataList)
    }

    //设置页面
    private fun setViewData(
        goodsBean: GoodsBean,
        jsonToList: List<SkuBean>,
        shopDataList: List<ShopSkuBean>
    ) {
        // Only a full selection, with one key per group, is joined and looked up. Its keys run
        // from 0 up to the group count, so shopMap[i] walks the groups in order; for example,
        // {0:"12",1:"34"} gives "12_34".
        if (shopMap.size == jsonToList.size) {
            val buffer = StringBuilder()
            for (i in 0 until shopMap.size) {
                buffer.append(shopMap[i])
                if (i != shopMap.size - 1) {
                    buffer.append("_")
                }
            }
            shopContent = buffer.toString()
            //判断是否存在
            shopDataList.forEach {
                // The first entry whose sku equals the joined key is used.
                if (shopContent == it.sku) {
                    format.text = "已选择  ${it.skuName}"
                    inventory = it.stock
                    amount.text = "库存${it.stock}件"
                    //判断是否活动阶段
                    if (DateUtils.getLocalTime() > it.startTime && DateUtils.getLocalTime() < it.endTime) {
                        moneyTextView.setContentText(it.timePrice)
                    } else
                        moneyTextView.setContentText(it.price)
                    // The quantity starts over at 1 so a count chosen for the previous sku is not
                    // carried over.
                    buyNum = 1
                    subtraction.isEnabled = buyNum != 1
                    add.isEnabled = buyNum < inventory
                    num.text = "$buyNum"
                    if (!TextUtils.isEmpty(it.skuImg)) {
                        ImageUtils.showImage(it.skuImg, "", image)
                    } else {
                        ImageUtils.showImage(goodsBean.specialImg, "", image)
                    }
                    // When skuImg is empty, the goods image shown is the one previewed.
                    showImage = if (TextUtils.isEmpty(it.skuImg)) goodsBean.specialImg else it.skuImg
                    // Returning here skips the fallback block below.
                    return
                }
            }

        }
        // Reached when the selection is incomplete or its key matches no sku. shopContent becomes
        // null, which makes the buy button ask for a spec, and the goods-level stock, price and
        // image are shown.
        run {
            //没有
            shopContent = null
            this.format.text = "请选择规格"
            this.inventory = goodsBean.stock
            amount.text = "库存${inventory}件"
            moneyTextView.setContentText(goodsBean.price)
            buyNum = 1
            subtraction.isEnabled = buyNum != 1
            add.isEnabled = buyNum < inventory
            num.text = "$buyNum"
            ImageUtils.showImage(goodsBean.specialImg, "", image)
            showImage = goodsBean.specialImg
        }
    }

    companion object {
        /**
         * Stores the goods under "data", the key initView reads back.
         */
        fun newInstance(goodsBean: GoodsBean): ColumnShopFormatDialog {
            val fragment = ColumnShopFormatDialog()
            val b = Bundle()
            b.putSerializable("data", goodsBean)
            fragment.arguments = b
            return fragment
        }

    }

    /**
     * Layout resource id returned to the base dialog.
     */
    override fun setLayout(): Int {
        return R.layout.fragment_shop_format
    }
}
