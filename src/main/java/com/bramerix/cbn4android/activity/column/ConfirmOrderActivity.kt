/*
 * Lets the user confirm a single-item purchase and pay for it. The goods, quantity and chosen SKU
 * come from the launch intent, and the unit price is the SKU's time-limited price when the current
 * time falls inside its window. Subtotal and total are recomputed whenever the quantity changes. A
 * default shipping address is fetched on create and can later be replaced or cleared by EventBus
 * events. Submitting creates an order on the server and stores orderId, then requests payment
 * parameters and hands a PayReq to the WeChat SDK. Pay success or error events then load the order
 * and open OrderDetailsActivity, so orderId must be set before payOrder or getOrderDetail runs.
 */
package com.bramerix.cbn4android.activity.column

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.baselibrary.utils.GsonUtil
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.baselibrary.utils.TipToast
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.activity.my.AddAddressActivity
import com.bramerix.cbn4android.activity.my.AddressActivity
import com.bramerix.cbn4android.app.MainApplication
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.EvenBusBeans.UpdateAddressBean
import com.bramerix.cbn4android.bean.ShopOrderBean
import com.bramerix.cbn4android.bean.ShopSkuBean
import com.bramerix.cbn4android.bean.column.GoodsBean
import com.bramerix.cbn4android.bean.my.AddCashOrderBean
import com.bramerix.cbn4android.bean.my.PayErrorBean
import com.bramerix.cbn4android.bean.my.PaySuccessBean
import com.bramerix.cbn4android.bean.my.UserAddress
import com.bramerix.cbn4android.fragment.dialogFragment.SendMessageDialogFragment
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment
import com.bramerix.cbn4android.fragment.dialogFragment.TwoItemDialogFragment
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.utils.DateUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_order_confirm.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfirmOrderActivity : UMBaseActivity() {
    /**
     * Assigned only in submitOrder's success callback and read by payOrder and getOrderDetail, so
     * both must run after an order has been created.
     */
    private lateinit var orderId: String
    private lateinit var goodsBean: GoodsBean
    /**
     * Null means no shipping address is selected. Submission is then blocked, and the address row
     * opens the add-address screen instead of the address list.
     */
    var mUserAddress: UserAddress? = null
    /**
     * Unit price of the chosen SKU. It is assigned only inside the matching-SKU branch of
     * getIntentData, so shopContent must match one SKU before resultMoney runs.
     */
    private lateinit var smallMoney: BigDecimal
    private var buyNum = 1
    private var goodsSkuId = 0
    /**
     * Stock of the matched SKU, used as the upper bound at which the add button is disabled.
     */
    private var inventory = 0
    private lateinit var shopContent: String
    /**
     * startTime and endTime stay 0 unless the SKU was inside its limited-price window at launch. A
     * zero value means the regular price applies and no expiry check is needed on submit.
     */
    private var startTime = 0
    private var endTime = 0

    companion object {

        /**
         * The extra keys must match those read in getIntentData. goodsBean travels as a
         * Serializable inside a Bundle, while the quantity and SKU string are plain extras.
         */
        fun actionStart(context: Context, goodsBean: GoodsBean, buyNum: Int, shopContent: String) {
            val intent = Intent(context, ConfirmOrderActivity::class.java)
            intent.putExtra("buyNum", buyNum)
            intent.putExtra("shopContent", shopContent)
            val bundle = Bundle()
            bundle.putSerializable("goodsBean", goodsBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_confirm)
        // Created and registered here because payOrder calls iwxapi and would fail on the lateinit
        // property if it were not yet assigned.
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WX_APP_ID")
        iwxapi.registerApp("YOUR_WX_APP_ID")
        getIntentData()
        initListener()
        setDefaultAddr()
    }

    private fun getIntentData() {
        goodsBean = intent.getSerializableExtra("goodsBean") as GoodsBean
        // Falls back to 0 when the extra is missing.
        buyNum = intent.getIntExtra("buyNum", 0)
        shopContent = intent.getStringExtra("shopContent")
        ImageUtils.showCircleImage(goodsBean.shopLogo, ImageUtils.getUserHeadImage(), logo, R.mipmap.my_head)
        shop_name.text = goodsBean.shopName
        ImageUtils.showImage(goodsBean.specialImg, "", shop_image)
        shop_title.text = goodsBean.name
        // The goods' sku field is a JSON list. The entry whose sku string equals shopContent is
        // used, and the break means the first match wins.
        val skuList = GsonUtil.jsonToList(ShopSkuBean::class.java, goodsBean.sku)
        for (shopSkuBean in skuList) {
            if (shopContent == shopSkuBean.sku) {
                goodsSkuId = shopSkuBean.goodsSkuId
                shop_type.text = shopSkuBean.skuName
                // Both comparisons are strict. With startTime 100 and endTime 200, a local time of
                // 150 uses timePrice, while exactly 100 or 200 uses the regular price.
                if (DateUtils.getLocalTime() > shopSkuBean.startTime && DateUtils.getLocalTime() < shopSkuBean.endTime) {
                    startTime = shopSkuBean.startTime
                    endTime = shopSkuBean.endTime
                    smallMoney = BigDecimal(shopSkuBean.timePrice)
                    moneyTextView.setContentText(shopSkuBean.timePrice)
                } else {
                    smallMoney = BigDecimal(shopSkuBean.price)
                    moneyTextView.setContentText(shopSkuBean.price)
                }
                inventory = shopSkuBean.stock
                break
            }
        }
        num.text = buyNum.toString()
        // A deliveryType of 0 only changes the label. resultMoney adds postage to the total in
        // every case.
        delivery_money.text = if (goodsBean.deliveryType == 0) "快递 免邮" else "快递" + "¥" + goodsBean.postage
        several.text = "共" + buyNum + "件 "
        resultMoney()
        // For example, with inventory 3 and buyNum 3 add is disabled, and with buyNum 1
        // subtraction is disabled.
        add.isEnabled = buyNum < inventory
        subtraction.isEnabled = buyNum != 1

    }

    private fun initListener() {
        shop_submit.setOnClickListener {
            if (mUserAddress == null) {
                showToastDialog("您还没填写收件信息")
                return@setOnClickListener
            }
            // Submission proceeds when no limited window was captured or the local time is still
            // at or before endTime. With endTime 200 and a local time of 201, only the notice
            // dialog appears and nothing is sent.
            if (startTime == 0 || endTime == 0 || DateUtils.getLocalTime() <= endTime) {
                //正常提交订单
                val twoButtonDialogFragment: TwoButtonDialogFragment =
                    TwoButtonDialogFragment.newInstance("提交后收件信息不能修改\n请确认该收件地址", "", "取消", "确定",
                        resources.getColor(R.color.color_4a90e2), resources.getColor(R.color.color_cc1042))
                twoButtonDialogFragment.show(supportFragmentManager, "twoButtonDialogFragment")
                twoButtonDialogFragment.setTwoButtonLeftClickInterface { twoButtonDialogFragment.dismiss() }
                // The dialog is dismissed before submitOrder starts, so the loading dialog does
                // not stack on top of it.
                twoButtonDialogFragment.setTwoButtonRightClickInterface {
                    twoButtonDialogFragment.dismiss()
                    submitOrder()
                }
            } else {
                //限时优惠 到点展示提示框
                val twoItemDialogFragment: TwoItemDialogFragment =
                    TwoItemDialogFragment.newInstance("此商品为限时优惠商品，现优惠时段已经结束，请重新确认",
                        "我知道了", resources.getColor(R.color.color_080818), resources.getColor(R.color.color_4a90e2))
                twoItemDialogFragment.show(supportFragmentManager, "twoItemDialogFragment")
                twoItemDialogFragment.setTopAndBottomClickInterface(object : TwoItemDialogFragment.TopAndBottomClickInterface {
                    override fun topClick() {}
                    override fun botClick() {
                        twoItemDialogFragment.dismiss()
                    }
                })
            }

        }

        // Without an address the add-address screen opens; otherwise the address list opens.
        // Either screen can send back a selection through the EventBus handlers below.
        nextRe.setOnClickListener {
            if (mUserAddress == null) {
                AddAddressActivity.actionStart(this, null)
            } else {
                AddressActivity.actionStart(this, 1)
            }
        }

        subtraction.setOnClickListener {
            // No bounds check happens here. buyNum is kept between 1 and inventory only because
            // each handler re-enables or disables both buttons after every change.
            buyNum--
            it.isEnabled = buyNum != 1
            add.isEnabled = buyNum < inventory
            num.text = buyNum.toString()
            resultMoney()
        }
        add.setOnClickListener {
            buyNum++
            it.isEnabled = buyNum < inventory
            subtraction.isEnabled = buyNum != 1
            num.text = buyNum.toString()
            resultMoney()
        }
        order_notes_parent.setOnClickListener {
            val sendMessageDialogFragment: SendMessageDialogFragment =
                SendMessageDialogFragment.newFragment("选填", order_notes_content.text.toString(), 60)
            sendMessageDialogFragment.show(supportFragmentManager, "sendMessageDialogFragment")
            sendMessageDialogFragment.setSendClicListerInterface(object : SendMessageDialogFragment.SendClicListerInterface {
                override fun lickListerMessage(msg: String) {
                    // An empty result leaves the previous note in place, so the note cannot be
                    // cleared through this dialog.
                    if (!TextUtils.isEmpty(msg)) {
                        order_notes_content.text = msg
                    }
                }

                override fun maxLenthTip() {}
            });
        }
    }

    private fun resultMoney() {
        // Subtotal is unit price × quantity, and the total adds postage. For example, 9.90 × 3
        // gives 29.70, and adding postage 5 gives 34.70. The BigDecimal arithmetic keeps the two
        // decimal places.
        smallNum.setContentText(smallMoney.multiply(BigDecimal(buyNum)).toString())
        val msallMoney = smallMoney.multiply(BigDecimal(buyNum))
        pay_money.setContentText(BigDecimal(goodsBean.postage).add(msallMoney).toString())
    }

    fun showToastDialog(str: String?) {
        val tipMessageFragmentDialog: TipMessageFragmentDialog = TipMessageFragmentDialog.newInstance(str)
        tipMessageFragmentDialog.show(supportFragmentManager, "tipMessageFragmentDialog")
    }

    private fun setDefaultAddr() {
        // A status of 0 with a non-empty list makes the first entry the default. An empty list, a
        // non-zero status or an HTTP error all show the add-address state and leave mUserAddress
        // as it was.
        RetrofitManager.getInstance().createReq(HttpService::class.java).userAddress()
                .compose(TransformUtils.defaultSchedulers()).subscribe(object : HttpResultSubscriber<List<UserAddress>>() {
                    override fun onSuccess(t: BaseData<List<UserAddress>>) {
                        if (t.statusCode == 0) {
                            if ((t.data as List<*>).isEmpty()) {
                                showNoAddress()
                            } else {
                                val address = (t.data as List<*>)[0] as UserAddress
                                mUserAddress = address
                                showAddress(address)
                            }
                        } else {
                            showNoAddress()
                        }
                    }

                    override fun onHttpError(throwable: Throwable) {
                        showNoAddress()
                    }


                })
    }

    /**
     * Changes only the views; callers are responsible for mUserAddress.
     */
    private fun showNoAddress() {
        addNomer.text = "新增地址"
        addNomer.visibility = View.VISIBLE
        addName.visibility = View.GONE
        addAddress.visibility = View.GONE
        addNext.visibility = View.VISIBLE
    }

    private fun showAddress(userAddress: UserAddress) {
        addNomer.visibility = View.GONE
        addName.visibility = View.VISIBLE
        addAddress.visibility = View.VISIBLE
        addNext.visibility = View.VISIBLE
        addName.text = userAddress.name + "  " + userAddress.phone
        addAddress.text = userAddress.province + userAddress.city + userAddress.county + userAddress.address
    }

    fun submitOrder() {
        showLoadingDialog()
        // The non-null assertion relies on the submit handler's null check made before the
        // confirmation dialog was shown.
        RetrofitManager.getInstance().createReq(HttpService::class.java).addHetvUserOrder(goodsBean.shopId,
            goodsBean.goodsId, goodsSkuId, buyNum, order_notes_content.text.toString(),
            mUserAddress!!.userAddressId, 1)
            .compose(TransformUtils.defaultSchedulers()).subscribe(object : HttpResultSubscriber<ShopOrderBean>() {
                override fun onSuccess(t: BaseData<ShopOrderBean>) {
                    dismissLoadingDialog()
                    // A non-zero status only dismisses the loading dialog; no message is shown and
                    // no payment is attempted.
                    if (t.statusCode == 0) {
                        orderId = t.data.orderId
                        payOrder()
                    }
                }

                override fun onHttpError(throwable: Throwable) {
                    showToastDialog(throwable.message.toString())
                    dismissLoadingDialog()
                }
            })
    }

    private fun payOrder() {
        // Checked before any request is made, so without the app the order exists on the server
        // but no payment parameters are fetched.
        if (!iwxapi.isWXAppInstalled) {
            TipToast.shortTip("未安装微信应用")
            return
        }
        showLoadingDialog()
        val req = PayReq()
        RetrofitManager.getInstance().createReq(HttpService::class.java).payHetvUserOrder(
            orderId).compose(TransformUtils.defaultSchedulers()).subscribe(object : HttpResultSubscriber<AddCashOrderBean>() {
                override fun onSuccess(t: BaseData<AddCashOrderBean>) {
                    dismissLoadingDialog()
                    // Every field except packageValue is copied from the server response; the
                    // timestamp is converted to a string as PayReq expects.
                    req.appId = t.data.appid
                    req.partnerId = t.data.partnerid
                    req.prepayId = t.data.prepayid
                    req.packageValue = "Sign=WXPay"
                    req.nonceStr = t.data.noncestr
                    req.timeStamp = t.data.timestamp.toString()
                    req.sign = t.data.sign
                    // The payment outcome does not come back through this callback. This activity
                    // instead reacts to the PaySuccessBean and PayErrorBean events handled below.
                    iwxapi.sendReq(req)
                }

                override fun onHttpError(throwable: Throwable?) {
                    showToastDialog(throwable?.message.toString())
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Assigned in onCreate, and payOrder depends on that assignment.
     */
    protected lateinit var iwxapi: IWXAPI

    /**
     * Any posted UserAddress replaces the current selection, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAddress(userAddress: UserAddress) {
        showAddress(userAddress)
        mUserAddress = userAddress
    }

    /**
     * 地址编辑
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun editAddress(updateAddressBean: UpdateAddressBean) {
        // Updates for an address other than the selected one are ignored. When nothing is
        // selected, any update is accepted.
        if (mUserAddress != null && mUserAddress!!.userAddressId != updateAddressBean.userAddress.userAddressId) {
            return
        }
        // Type 1 replaces the selection with the updated address. Type 2 clears it and refetches
        // the default. Any other type is ignored.
        if (updateAddressBean.type == 1) {
            mUserAddress = updateAddressBean.userAddress
            showAddress(updateAddressBean.userAddress)
        } else if (updateAddressBean.type == 2) {
            mUserAddress = null
            setDefaultAddr()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payRefresh(paySuccessBean: PaySuccessBean) {
        // 0 marks the success path and 1 the error path; the value is passed through unchanged to
        // OrderDetailsActivity.
        getOrderDetail(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payRefresh(payErrorBean: PayErrorBean) {
        getOrderDetail(1)
    }

    /**
     * The response data is not read; a successful reply only triggers finishing this screen and
     * opening the details. On an HTTP error the loading dialog closes and the user stays here.
     */
    private fun getOrderDetail(type: Int) {
        showLoadingDialog()
        RetrofitManager.getInstance().createReq(HttpService::class.java).getUserHetvOrderDetail(
            orderId).compose(TransformUtils.defaultSchedulers()).subscribe(object : HttpResultSubscriber<ShopOrderBean>() {
                override fun onSuccess(t: BaseData<ShopOrderBean>) {
                    dismissLoadingDialog()
                    finish()
                    OrderDetailsActivity.actionStart(mContext, orderId, type)
                }

                override fun onHttpError(throwable: Throwable) {
                    dismissLoadingDialog()
                }
            })
    }
}
