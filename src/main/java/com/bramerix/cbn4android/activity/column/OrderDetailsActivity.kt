/*
 * Shows one shop order, fetched by id, and offers the actions that fit its status. onCreate reads
 * the order id and joinType from the launch intent that actionStart builds, sets up the WeChat API
 * and the click handlers, and then loads the order with getShopDetailData. orderState turns the
 * order's status into an icon, a message, the visible buttons and the label of button_0, and
 * button_0's click handler acts on that label. Payment goes from payOrder to the WeChat SDK, and
 * pay-result events on EventBus reload the order. Pending orders get a countdown timer that is
 * kept across reloads and cancelled once the order is paid or the activity is destroyed.
 */
package com.bramerix.cbn4android.activity.column

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.baselibrary.utils.GsonUtil
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.baselibrary.utils.TipToast
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.app.MainApplication
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.EvenBusBeans.OrderListRefreshBean
import com.bramerix.cbn4android.bean.ShopOrderBean
import com.bramerix.cbn4android.bean.ShopSkuBean
import com.bramerix.cbn4android.bean.my.AddCashOrderBean
import com.bramerix.cbn4android.bean.my.PayErrorBean
import com.bramerix.cbn4android.bean.my.PaySuccessBean
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.utils.AppSharePreferences
import com.bramerix.cbn4android.utils.DateUtils
import com.bramerix.cbn4android.view.ShopMoneyTextView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailsActivity : UMBaseActivity() {

    /**
     * Set in onCreate from the "orderId" extra before any request is made; every server call in
     * this class (detail, pay, confirm, delete) is keyed on it.
     */
    private lateinit var orderId: String
    /**
     * Created in onCreate and used by payOrder both to check that WeChat is installed and to send
     * the PayReq.
     */
    protected lateinit var iwxapi: IWXAPI

    //为 1 时待付款订单弹出支付提示
    private var joinType = 0

    /**
     * Only one countdown exists per activity. loadTimer builds it only while this is null, so a
     * reload of a pending order keeps the first countdown instead of starting a second one.
     */
    private var timer: CountDownTimer? = null

    /**
     * Becomes true when the user taps the pay button, and the shown code never sets it back. From
     * then on a PayErrorBean event no longer reloads the order.
     */
    var payType = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_order_details)
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WX_APP_ID")
        iwxapi.registerApp("YOUR_WX_APP_ID")
        // getStringExtra returns a platform String, so a missing extra surfaces here when it is
        // assigned to the non-null lateinit field.
        orderId = intent.getStringExtra("orderId")
        joinType = intent.getIntExtra("joinType", 0)
        initClick()
        // The full-screen loading view stays until the first successful detail response hides it.
        // An HTTP error only dismisses the dialog, so the view stays visible.
        findViewById<View>(R.id.order_loading).visibility = View.VISIBLE
        getShopDetailData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer?.cancel()
        }
    }

    /**
     * Registers the handlers once. What button_0 does is decided when it is tapped, by its current
     * text, which orderState rewrites after each load.
     */
    private fun initClick() {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        findViewById<Button>(R.id.button_0).setOnClickListener {
            // The dispatch matches the exact label strings that orderState assigns; a label with
            // no branch here makes the tap do nothing.
            when (findViewById<Button>(R.id.button_0).text) {
                "退货/退款" -> {
                        // When no customer-service phone is stored, the dialog text is just the
                        // heading followed by an empty line.
                        val desc = "联系客服\n${if (!TextUtils.isEmpty(AppSharePreferences.getCustomerServicePhone()))
                            AppSharePreferences.getCustomerServicePhone() else ""}"
                    val twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(
                            desc, "", "取消",
                            "确定", resources.getColor(R.color.color_4a90e2),
                            resources.getColor(R.color.color_4a90e2))

                    twoButtonDialogFragment.show(supportFragmentManager, "twoButtonDialogFragment")

                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(object : TwoButtonDialogFragment.TwoButtonLeftClickInterface {
                        override fun tLeftClick() {//取消点击
                            twoButtonDialogFragment.dismiss()
                        }
                    })

                    twoButtonDialogFragment.setTwoButtonRightClickInterface(object : TwoButtonDialogFragment.TwoButtonRightClickInterface {
                        override fun tRightClick() {//确定点击
                            twoButtonDialogFragment.dismiss()
                            // ACTION_DIAL only opens the dialer with the number filled in. The
                            // user still has to place the call.
                            val intent = Intent("android.intent.action.DIAL")
                            intent.data = Uri.parse("tel:" + AppSharePreferences.getCustomerServicePhone())
                            startActivity(intent)
                        }
                    })
                }
                "删除订单" -> {
                    deleteOrderDialog()
                }
                "付款" -> {
                    payType = true
                    payOrder()
                }
            }
        }
        findViewById<ImageView>(R.id.order_no_copy).setOnClickListener {
            // The tag holds the raw logistics number set in orderState, not the displayed
            // "name：number" text, so only the number is copied.
            cm.text = findViewById<TextView>(R.id.order_no).tag.toString()
            TipToast.tip("复制成功")
        }
        findViewById<TextView>(R.id.order_number_copy).setOnClickListener {
            // The tag holds the bare orderNo from getShopDetailData, without the displayed prefix.
            cm.text = findViewById<TextView>(R.id.order_number).tag.toString()
            TipToast.tip("复制成功")
        }
        findViewById<Button>(R.id.button_1).setOnClickListener {
            // This button is made visible only for shipped or completed-state orders in
            // orderState; confirming receipt reloads the order on success.
            confirmOrder()
        }
    }

    /**
     * Called on start, after a confirmed receipt and after pay-result events. Each call fills
     * every field again and runs orderState, so the UI always reflects the latest server status.
     */
    private fun getShopDetailData() {
        showLoadingDialog()
        val request = RetrofitManager.getInstance().createReq(HttpService::class.java)
        val call = request.getUserHetvOrderDetail(orderId)
        call.compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpResultSubscriber<ShopOrderBean>() {
                    override fun onSuccess(t: BaseData<ShopOrderBean>) {
                        dismissLoadingDialog()
                        findViewById<View>(R.id.order_loading).visibility = View.GONE
                        t.data.apply {
                            findViewById<TextView>(R.id.addName).text = "${recvName}  $recvPhone"
                            findViewById<TextView>(R.id.addAddress).text = recvAddress
                            ImageUtils.showCircleImage(shopLogo, ImageUtils.getUserHeadImage(), findViewById(R.id.order_logo), R.mipmap.my_head)
                            findViewById<TextView>(R.id.order_title).text = shopName
                            ImageUtils.showImage(goodsImg, "", findViewById(R.id.shop_image))
                            findViewById<TextView>(R.id.shop_title).text = goodsTitle
                            // goodsInfo is a JSON string holding the selected SKU; the unit price
                            // and SKU name shown come from it, not from the order's own fields.
                            val sku = GsonUtil.fromJson(goodsInfo, ShopSkuBean::class.java)
                            findViewById<ShopMoneyTextView>(R.id.shop_money).setContentText(sku.price)
                            findViewById<TextView>(R.id.shop_type).text = sku.skuName
                            findViewById<TextView>(R.id.shop_num).text = "x$totalNum"
                            findViewById<ShopMoneyTextView>(R.id.shop_total).setMiddleText(totalPrice)
                            findViewById<ShopMoneyTextView>(R.id.shop_pay_money).setMiddleText(payPrice)
                            // The coupon amount is always shown as 0.00 whatever the order holds.
                            findViewById<ShopMoneyTextView>(R.id.shop_coupon).setMiddleText("0.00")
                            findViewById<ShopMoneyTextView>(R.id.shop_fare).setMiddleText(postage)
                            findViewById<TextView>(R.id.order_number).text = "订单编号：$orderNo"
                            findViewById<TextView>(R.id.order_number).tag = orderNo
                            findViewById<TextView>(R.id.order_time).text = "付款时间：${DateUtils.getDateHourtimes(submitTime.toString())}"
                            // Inside apply the order bean is the receiver, so payType here is the
                            // order's field compared with 1, not the activity's Boolean flag. Any
                            // value other than 1 shows the other payment method.
                            findViewById<TextView>(R.id.order_pay_type).text =
                                    if (payType == 1) "支付方式：微信"
                                    else "支付方式：支付宝"
                            findViewById<TextView>(R.id.order_remarks).text = "订单备注：${if (!TextUtils.isEmpty(remarks)) remarks else "无"}"
                            // orderState runs last because it overrides button texts and
                            // visibility set by the layout defaults.
                            orderState(this@apply)
                        }

                    }

                    override fun onHttpError(tThrowable: Throwable?) {
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Maps status to the header icon and message. Status 6 is completed, 4 refunded, 1 paid (split
     * on deliveryStatus into paid and shipped), 2, 3 and 5 closed, and 0 awaiting payment. For any
     * other status img stays 0 and desc stays empty, so the header is cleared.
     */
    private fun orderState(shopDetailsBean: ShopOrderBean) {
        var img = 0
        var desc = ""
        when (shopDetailsBean.status) {
            6 -> {//已完成
                findViewById<Button>(R.id.button_0).text = "退货/退款"
                img = R.mipmap.icon_paid
                desc = "交易完成"
                findViewById<LinearLayout>(R.id.order_number_parent).visibility = View.VISIBLE
                findViewById<View>(R.id.order_number_line).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_no).apply {
                    text = "${shopDetailsBean.logisticsName}：${shopDetailsBean.logisticsNumber}"
                    // Storing the logistics number in the tag lets the copy button copy it without
                    // the courier name.
                    tag = shopDetailsBean.logisticsNumber
                }
                findViewById<Button>(R.id.button_1).visibility = View.GONE
            }
            4 -> {//已退款
                findViewById<Button>(R.id.button_0).visibility = View.GONE
                img = R.mipmap.icon_pay_back
                desc = "退款成功"
            }
            1 -> {//已支付
                // Once the order is paid the pending countdown must stop, or its onTick would keep
                // rewriting the now hidden countdown text.
                timer?.cancel()
                findViewById<TextView>(R.id.shop_order_time).visibility = View.GONE
                findViewById<Button>(R.id.button_0).text = "退货/退款"
                // deliveryStatus 0 means not yet shipped. Any other value shows the shipped state
                // with the logistics row and the confirm-receipt button.
                if (shopDetailsBean.deliveryStatus == 0) {
                    img = R.mipmap.icon_paid
                    desc = "已付款"
                } else {
                    img = R.mipmap.icon_shipped
                    desc = "已发货"
                    findViewById<LinearLayout>(R.id.order_number_parent).visibility = View.VISIBLE
                    findViewById<View>(R.id.order_number_line).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_no).apply {
                        text = "${shopDetailsBean.logisticsName}：${shopDetailsBean.logisticsNumber}"
                        tag = shopDetailsBean.logisticsNumber
                    }
                    findViewById<Button>(R.id.button_1).visibility = View.VISIBLE
                }
            }
            2, 3, 5 -> {//交易关闭
                findViewById<Button>(R.id.button_0).text = "删除订单"
                img = R.mipmap.icon_pay_close
                desc = "交易关闭"
            }
            0 -> {//待支付
                findViewById<Button>(R.id.button_0).background = ContextCompat.getDrawable(mContext, R.drawable.shape_continue_pay)
                findViewById<Button>(R.id.button_0).setTextColor(ContextCompat.getColor(mContext, R.color.color_CC1042))
                findViewById<Button>(R.id.button_0).text = "付款"
                img = R.mipmap.icon_unpaid
                findViewById<TextView>(R.id.shop_order_time).visibility = View.VISIBLE
                DateUtils.getLocalTime()
                // joinType is 1 only when the caller asked for the pay prompt. The dialog's
                // buttons reset it to 0, so later reloads of the same pending order do not prompt
                // again.
                if (joinType == 1) {
                    showPayDialog()
                }
                loadTimer(shopDetailsBean)
                desc = "等待买家付款"
            }
        }
        findViewById<ImageView>(R.id.iv_shop_order_type).setImageResource(img)
        findViewById<TextView>(R.id.shop_order_msg).text = desc
    }

    /**
     * submitTime and getLocalTime are treated as seconds, and an order closes 1800 s (30 minutes)
     * after submission.
     */
    private fun loadTimer(shopDetailsBean: ShopOrderBean) {
        // This sets the initial text before the first tick, using DateUtils.getMinute on the same
        // two times.
        findViewById<TextView>(R.id.shop_order_time).text =
                "剩${DateUtils.getMinute(shopDetailsBean.submitTime, DateUtils.getLocalTime())}分自动关闭"

        //下单后 30 分钟内的剩余毫秒数
        val time = (1800 - (DateUtils.getLocalTime() - shopDetailsBean.submitTime)) * 1000

        if (timer == null) {
            timer = object : CountDownTimer(time, 1000) {
                override fun onFinish() {
                }

                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.shop_order_time).text =
                            "剩${millisUntilFinished / 1000 / 60}分自动关闭"
                }
            }
            timer?.start()
        }
    }

    /**
     * Offered automatically for pending orders opened with joinType 1. Either choice clears
     * joinType so that the pay-result reloads do not show the prompt again.
     */
    private fun showPayDialog() {
        val twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("您的订单未支付",
                "", "取消付款", "继续付款",
                resources.getColor(R.color.color_4a90e2), resources.getColor(R.color.color_4a90e2))

        twoButtonDialogFragment.show(supportFragmentManager, "twoButtonDialogFragment")

        twoButtonDialogFragment.setTwoButtonLeftClickInterface(object : TwoButtonDialogFragment.TwoButtonLeftClickInterface {
            override fun tLeftClick() {//取消点击
                twoButtonDialogFragment.dismiss()
                joinType = 0
            }
        })

        twoButtonDialogFragment.setTwoButtonRightClickInterface(object : TwoButtonDialogFragment.TwoButtonRightClickInterface {
            override fun tRightClick() {//确定点击
                twoButtonDialogFragment.dismiss()
                payOrder()
                joinType = 0
            }
        })
    }

    /**
     * Called from the pay button and from the pay prompt. It stops early with a toast when WeChat
     * is missing, so no loading dialog or request starts in that case.
     */
    fun payOrder() {
        if (!iwxapi.isWXAppInstalled) {
            TipToast.shortTip("未安装微信应用")
            return
        }
        showLoadingDialog()
        val request = RetrofitManager.getInstance().createReq(HttpService::class.java)
        val payReq = PayReq()
        // The server creates the prepay order and returns the signed parameters, which are copied
        // into the PayReq as they arrive.
        request.payHetvUserOrder(orderId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpResultSubscriber<AddCashOrderBean>() {
                    override fun onSuccess(t: BaseData<AddCashOrderBean>?) {
                        dismissLoadingDialog()
                        t?.data.apply {
                            payReq.appId = t?.data?.appid
                            payReq.partnerId = t?.data?.partnerid
                            payReq.prepayId = t?.data?.prepayid
                            // The WeChat app-pay request uses the fixed package value "Sign=WXPay"
                            // instead of a server-supplied one.
                            payReq.packageValue = "Sign=WXPay"
                            payReq.nonceStr = t?.data?.noncestr
                            // timestamp is not a String, so it is converted here; the !! makes a
                            // response without data throw at this point.
                            payReq.timeStamp = t?.data!!.timestamp.toString()
                            payReq.sign = t.data!!.sign
                            // sendReq only hands the request to WeChat. The result comes back
                            // later as a PaySuccessBean or PayErrorBean on EventBus, handled by
                            // payRefresh.
                            iwxapi.sendReq(payReq)
                        }

                    }

                    override fun onHttpError(tThrowable: Throwable?) {
                        dismissLoadingDialog()
                    }
                })
    }

    private fun confirmOrder() {
        showLoadingDialog()
        val request = RetrofitManager.getInstance().createReq(HttpService::class.java)
        val call = request.userConfirmOrder(orderId)
        call.compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpBaseResultSubscriber() {
                    override fun onSuccess(t: BaseData<Any?>) {
                        dismissLoadingDialog()
                        // Only statusCode 0 counts as success; other codes just close the loading
                        // dialog.
                        if (t.statusCode == 0) {
                            showToastDialog("收货成功")
                            getShopDetailData()
                        }
                    }

                    override fun onHttpError(tThrowable: Throwable?) {
                        dismissLoadingDialog()
                    }

                })
    }

    private fun deleteOrder() {
        showLoadingDialog()
        val request = RetrofitManager.getInstance().createReq(HttpService::class.java)
        val call = request.userDeleteOrder(orderId)
        call.compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpBaseResultSubscriber() {
                    override fun onSuccess(t: BaseData<Any?>) {
                        dismissLoadingDialog()
                        if (t.statusCode == 0) {
                            // Tells order-list subscribers to refresh before this screen closes,
                            // so the deleted order disappears from the list.
                            EventBus.getDefault().post(OrderListRefreshBean("1"))
                            TipToast.tip("删除订单成功")
                            finish()
                        }
                    }

                    override fun onHttpError(tThrowable: Throwable?) {
                        dismissLoadingDialog()
                    }

                })
    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payRefresh(paySuccessBean: PaySuccessBean) {
        // Any reported success reloads the order, which moves it out of the pending state and,
        // through orderState, cancels the countdown.
        getShopDetailData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payRefresh(payErrorBean: PayErrorBean) {
        // After a failure the order is reloaded only when payment was started from the prompt
        // dialog, not from the pay button.
        if (!payType)
            getShopDetailData()
    }

    /**
     * Used for closed orders. Deletion runs only after the confirm button is pressed, and the
     * dialog text warns that it cannot be undone.
     */
    fun deleteOrderDialog() {
        val twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确认删除订单？",
                "删除之后无法恢复", "取消", "确定",
                resources.getColor(R.color.color_4a90e2), resources.getColor(R.color.color_4a90e2))

        twoButtonDialogFragment.show(supportFragmentManager, "twoButtonDialogFragment")

        twoButtonDialogFragment.setTwoButtonLeftClickInterface(object : TwoButtonDialogFragment.TwoButtonLeftClickInterface {
            override fun tLeftClick() {//取消点击
                twoButtonDialogFragment.dismiss()
            }
        })

        twoButtonDialogFragment.setTwoButtonRightClickInterface(object : TwoButtonDialogFragment.TwoButtonRightClickInterface {
            override fun tRightClick() {//确定点击
                twoButtonDialogFragment.dismiss()
                deleteOrder()
            }
        })
    }

    private fun showToastDialog(message: String?) {
        val tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance(message)
        tipMessageFragmentDialog.show(supportFragmentManager, "tipMessageFragmentDialog")
    }

    companion object {
        /**
         * joinType defaults to 0, so the pay prompt is shown only when a caller passes 1
         * explicitly.
         */
        fun actionStart(context: Context, orderId: String, joinType: Int = 0) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("joinType", joinType)
            context.startActivity(intent)
        }
    }
}
