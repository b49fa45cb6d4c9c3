/*
 * Shows one goods item: onCreate reads the goods id passed by actionStart, wires the click
 * handlers, then requests the item's details. The response fills the lateinit data field and
 * renders the HTML detail in a web view, the prices, the name and an image banner, and it sets
 * whether buying is enabled. The share, buy and shop handlers read data, so each one first checks
 * that data is initialized and does nothing until a response has arrived.
 */
package com.bramerix.cbn4android.activity.column

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.baselibrary.utils.GsonUtil
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.activity.picture.PicturePreviewActivity
import com.bramerix.cbn4android.app.MainApplication
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.column.GoodsBean
import com.bramerix.cbn4android.fragment.dialogFragment.ColumnShopFormatDialog
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake
import com.bramerix.cbn4android.utils.DialogUtils
import com.bramerix.cbn4android.view.banner.loader.GlideImageLoader
import com.bramerix.cbn4android.view.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.activity_column_shop_details.*

/**
 * @description: 商品详情（单独加载H5展示）
 */
class ShopDetailsActivity : UMBaseActivity() {

    // Assigned only in onSuccess, so it stays uninitialized while the request is pending and after
    // a failed request.
    private lateinit var data: GoodsBean

    companion object {
        /**
         * The "goodsId" key must match the one read in onCreate. If the extra is absent, the
         * default -1 is still sent to the server.
         */
        fun actionStart(context: Context, goodsId: Int) {
            val intent = Intent(context, ShopDetailsActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_column_shop_details)
        val goodsId = intent.getIntExtra("goodsId", -1)
        originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //加中划线
        initClick()
        getData(goodsId)
    }

    /**
     * 所有点击事件
     */
    private fun initClick() {
        share.setOnClickListener {
            // Every handler returns early when AntiShake.check reports true for the clicked view's
            // id.
            if (AntiShake.check(it.id)) return@setOnClickListener
            if (!::data.isInitialized) return@setOnClickListener
            // The share image URL is built from specialImg with the share clip parameters. The
            // name is passed as both title and text, and the whole bean is passed serialized to
            // JSON.
            DialogUtils.showShareDialog(mContext, data.shareUrl, ImageUtils.getImageUrl(data.specialImg, ImageUtils.getShareClipParam()), data.name, data.name, data.goodsId.toString(), "12", GsonUtil.toJson(data))
        }
        finish.setOnClickListener {
            if (AntiShake.check(it.id)) return@setOnClickListener
            finish()
        }
        buy.setOnClickListener {
            if (AntiShake.check(it.id)) return@setOnClickListener
            if (::data.isInitialized) {
                showShopMessage()
            }
        }
        shopping.setOnClickListener {
            if (AntiShake.check(it.id)) return@setOnClickListener
            if (!::data.isInitialized) return@setOnClickListener
            ShopActivity.actionStart(mContext!!, data.shopId.toString(), 1)
        }
        banner.setOnBannerListener { view, position ->
            if (AntiShake.check(view.id)) return@setOnBannerListener

            //点击banner图片查看大图 --> 跳转PicturePreviewActivity
            if (banner.images != null && banner.images.size > 0) { //如果有图片容器有值
                // pathList is a shared static list, so it is cleared before this banner's URLs are
                // added. The preview then opens at the tapped position within exactly these
                // images.
                MainApplication.pathList.clear()//先清除paths列表，保证保存路径不是上次的
                // The cast holds because the images set in onSuccess are the String pieces of
                // data.img.
                MainApplication.pathList.addAll(banner.images as List<String>)//把服务器对应图片路径传递至底层

                //启动图片预览页
                PicturePreviewActivity.actionStart(mContext, position, 2)
            }
        }
    }

    /**
     * 获取数据
     * @param goodsId 商品id
     */
    private fun getData(goodsId: Int) {
        RetrofitManager.getInstance().createReq(HttpService::class.java).getHetvGoodsDetail(goodsId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpResultSubscriber<GoodsBean>() {
                    override fun onSuccess(t: BaseData<GoodsBean>) {
                        data = t.data
                        column_shop_web.settings.defaultTextEncodingName = "utf-8"
                        // No encoding argument is passed because the charset is given in the MIME
                        // type string.
                        column_shop_web.loadData(data.detail, "text/html; charset=UTF-8", null)
                        money.setContentText(data.price)
                        // The original price is shown only when it parses and exceeds the price.
                        // For example, a price of 99 and an original of 129 gives "¥129", while an
                        // original of 99 or "abc" leaves the layout's text unchanged.
                        if (data.originalPrice.toDoubleOrNull()?.let { data.price.toDouble() < it } == true) {
                            originalPrice.text = if (!TextUtils.isEmpty(data.originalPrice)) "¥" + data.originalPrice else ""
                        }
                        content.text = data.name

                        //加载轮播图
                        val split = data.img.split(",")
                        banner.setBannerStyle(1)
                        banner.hideShadow()
                        banner.setImages(split)
                                .setImageLoader(GlideImageLoader() as ImageLoaderInterface<*>)
                                .start()
                        // Only status 1 enables buying. Any other value disables the button and
                        // shows shop_state.
                        if (data.status == 1) {
                            buy.isEnabled =true
                            shop_state.visibility = View.GONE
                        }else{
                            buy.isEnabled = false
                            shop_state.visibility = View.VISIBLE
                        }
                    }

                    // The error is ignored, so data stays uninitialized and the share, buy and
                    // shop handlers remain inert.
                    override fun onHttpError(throwable: Throwable?) {

                    }
                })
    }

    /**
     * 点击购买之后弹出选择尺码等状态框
     */
    private fun showShopMessage() {
        // The dialog receives the full loaded bean, and the string is the fragment tag.
        ColumnShopFormatDialog.newInstance(data).show(supportFragmentManager,"ColumnShopFormatDialog")
    }
}
