/*
 * Shows the signed-in user's shop orders as a paged list and lets each order be deleted, confirmed
 * as received, or paid through WeChat. getData asks the server for one page of orders for uid, and
 * the adapter's row and button clicks lead to the private action methods. Each action shows the
 * loading dialog and dismisses it on both success and error. Confirming receipt, or a
 * PaySuccessBean event, posts an OrderListRefreshBean keyed by uid. The handler for that event
 * reloads the list from page 0. init must run before any payment, because payOrder relies on
 * iwxapi.
 */
package com.bramerix.cbn4android.fragment.column

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.baselibrary.utils.TipToast
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.activity.column.OrderDetailsActivity
import com.bramerix.cbn4android.adapter.column.ShopOrderAdapter
import com.bramerix.cbn4android.app.MainApplication
import com.bramerix.cbn4android.base.BaseContentFragment
import com.bramerix.cbn4android.bean.EvenBusBeans.OrderListRefreshBean
import com.bramerix.cbn4android.bean.ShopOrderBean
import com.bramerix.cbn4android.bean.my.AddCashOrderBean
import com.bramerix.cbn4android.bean.my.PaySuccessBean
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.view.EmptyView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopOrderFragment :BaseContentFragment<ShopOrderBean>() {
    /**
     * Set in init; payOrder reads it, so calling payOrder before init throws an
     * UninitializedPropertyAccessException for an uninitialized lateinit property.
     */
    protected lateinit var iwxapi: IWXAPI
    override fun init(view: View?, savedInstanceState: Bundle?) {
        super.init(view, savedInstanceState)
        //注册微信支付
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WX_APP_ID")
        // Registers the same app id that was used to create the API object; payment requests are
        // sent through this object.
        iwxapi.registerApp("YOUR_WX_APP_ID")
    }

    /**
     * Left empty, so this list has no header above the orders.
     */
    override fun getAttentionHead() {

    }

    /**
     * Always requests 20 orders per page for the current uid. The page number is passed through as
     * given by the caller.
     */
    override fun getData(page: Int) {
        RetrofitManager.getInstance().createReq(HttpService::class.java).getUserHetvOrderList(page,20,uid)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(GetHttpResultSubscriber())
    }

    /**
     * Sets the picture and text shown when the order list has no rows.
     */
    override fun initEmptyView() {
        emptyView = EmptyView(mContext)
        emptyView.setPicture(R.mipmap.icon_shop_empty)
        emptyView.setFirstTxt(R.string.emt_orders)
    }

    override fun newAdapter(): RecyclerView.Adapter<*>? {
        // Both click handlers read dataList when the click happens, so the position indexes the
        // list as it is at that moment.
        val adapter = ShopOrderAdapter(dataList as ArrayList<ShopOrderBean>)
        adapter.setOnItemClickListener { adapter, view, position ->
            OrderDetailsActivity.actionStart(mContext,(dataList as ArrayList<ShopOrderBean>)[position].orderId,0)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val dataBase = dataList as ArrayList<ShopOrderBean>
            // Only button_1 has a handler; clicks on any other child view do nothing.
            when(view.id){
                R.id.button_1->{
                    // The action is chosen by the button's visible label, which must match one of
                    // these literals exactly; any other label does nothing. For example, the label
                    // "确认收货" leads to confirmOrder for that row's order id.
                    val btnText = (view as Button).text
                    if (btnText == "删除订单"){
                        deleteOrderDialog(dataBase[position].orderId,position)
                    }else if(btnText == "确认收货"){
                        confirmOrder(dataBase[position].orderId)
                    }else if(btnText == "待发货"){
                        showToastDialog("亲，您的订单将根据付款时间安排发货，麻烦您耐心等待哟")
                    }else if (btnText == "付款"){
                        //付款
                        payOrder(dataBase[position].orderId)
                    }
                }
            }
        }
        return adapter
    }

    /**
     * No request is sent when the dialog opens; deleteOrder runs only from the right-hand button,
     * and the left-hand button just closes the dialog.
     */
    private fun deleteOrderDialog(orderId:String,position: Int){
        val twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("确认删除订单？", "删除之后无法恢复", "取消", "确定",resources.getColor(R.color.color_4a90e2),resources.getColor(R.color.color_4a90e2))
        twoButtonDialogFragment.show(childFragmentManager, "twoButtonDialogFragment")
        twoButtonDialogFragment.setTwoButtonLeftClickInterface(object :TwoButtonDialogFragment.TwoButtonLeftClickInterface{
            override fun tLeftClick() {
                twoButtonDialogFragment.dismiss()
            }
        })
        twoButtonDialogFragment.setTwoButtonRightClickInterface(object :TwoButtonDialogFragment.TwoButtonRightClickInterface{
            override fun tRightClick() {
                //确认删除，网络请求
                twoButtonDialogFragment.dismiss()
                deleteOrder(orderId,position)
            }
        })
    }

    /**
     * Checks for WeChat before any network call, so no loading dialog is shown when the app is
     * missing.
     */
    private fun payOrder(orderId: String){
        if (!iwxapi.isWXAppInstalled){
            TipToast.shortTip("未安装微信应用")
            return
        }
        showLoadingDialog()
        // Created before the request and filled in only after the server returns the payment
        // fields.
        val payReq = PayReq()
        RetrofitManager.getInstance().createReq(HttpService::class.java).payHetvUserOrder(orderId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpResultSubscriber<AddCashOrderBean>(){
                    override fun onHttpError(throwable: Throwable?) {
                        dismissLoadingDialog()
                    }

                    // The server supplies the signed fields; only packageValue is fixed here, and
                    // the numeric timestamp is turned into a string. sendReq hands the request to
                    // WeChat, and this method does not wait for the payment result.
                    override fun onSuccess(t: BaseData<AddCashOrderBean>) {
                        dismissLoadingDialog()
                        payReq.appId = t.data.appid
                        payReq.partnerId = t.data.partnerid
                        payReq.prepayId = t.data.prepayid
                        payReq.packageValue = "Sign=WXPay"
                        payReq.nonceStr = t.data.noncestr
                        payReq.timeStamp = t.data.timestamp.toString()
                        payReq.sign = t.data.sign
                        iwxapi.sendReq(payReq)
                    }
                })
    }

    /**
     * position is the row index captured when the delete dialog was opened.
     */
    private fun deleteOrder(orderId: String,position: Int){
        showLoadingDialog()
        RetrofitManager.getInstance().createReq(HttpService::class.java).userDeleteOrder(orderId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object:HttpBaseResultSubscriber(){
                    override fun onHttpError(throwable: Throwable?) {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(t: BaseData<Any>) {
                        dismissLoadingDialog()
                        // Only statusCode 0 counts as success; any other code closes the loading
                        // dialog and leaves the list unchanged.
                        if (t.statusCode == 0){
                            // The row is removed from dataList before the adapter is notified,
                            // which keeps the adapter's item count in step with the data.
                            dataList!!.removeAt(position)
                            recycler_attention.adapter!!.notifyItemRemoved(position)
                            TipToast.tip("删除订单成功")
                        }
                    }
                })

    }

    private fun confirmOrder(orderId: String){
        showLoadingDialog()
        RetrofitManager.getInstance().createReq(HttpService::class.java).userConfirmOrder(orderId)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object:HttpBaseResultSubscriber(){
                    override fun onHttpError(throwable: Throwable?) {
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(t: BaseData<Any>) {
                        dismissLoadingDialog()
                        // The row is not edited in place; a refresh event keyed by uid is posted
                        // instead, and payRefresh below reloads the list.
                        if (t.statusCode == 0){
                            showToastDialog("收货成功")
                            EventBus.getDefault().post(OrderListRefreshBean(uid))
                        }
                    }
                })
    }

    private fun showToastDialog(message:String){
        TipMessageFragmentDialog.newInstance(message).show(childFragmentManager,"tipMessageFragmentDialog")

    }

    /**
     * Runs on the main thread. It ignores events whose type differs from uid; otherwise it resets
     * the paging state and fetches page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payRefresh(bean: OrderListRefreshBean){
        if (bean.type == uid){
            isEnd = false
            cPage = 0
            getData(cPage)
        }
    }

    /**
     * EventBus picks this overload by the event's class. It re-posts the payment success as a
     * refresh keyed by uid, so the reload happens in one place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payRefresh(paySuccessBean: PaySuccessBean){
        EventBus.getDefault().post(OrderListRefreshBean(uid))
    }
}
