/*
 * Asks the server whether a payment password is set and stores the answer in isSetting and in
 * AppSharePreferences. initViews then relabels the screen from that flag. Click listeners send the
 * user either to PayPasswordActivity or to openPayCodeActivity, depending on isSetting and on
 * whether the stored user has a phone number. A RefreshPaySettingBean posted on EventBus repeats
 * the query; the activity registers in onCreate and unregisters in onDestroy.
 */
package com.bramerix.cbn4android.activity.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.baselibrary.utils.TipToast
import com.bramerix.baselibrary.utils.Utils
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshPaySettingBean
import com.bramerix.cbn4android.bean.my.HasPassWordBean
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.utils.AppSharePreferences
import com.bramerix.cbn4android.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaySettingActivity : UMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_setting)
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The listeners are attached at once, but isSetting stays false until the response
        // arrives, so an early tap on the change row takes the "set password" path.
        getData()
        initLister()
    }

    private fun getData() {
        var httpService = RetrofitManager.getInstance().createReq(HttpService::class.java)
        httpService.hasPayPassWord().compose(TransformUtils.defaultSchedulers()).subscribe(object : HttpResultSubscriber<HasPassWordBean>() {
            override fun onSuccess(t: BaseData<HasPassWordBean>) {
                // Only statusCode 0 updates the flag and the views; any other status leaves the
                // screen as it was.
                if (t.statusCode == 0) {
                    var hasPassWord = t.data
                    // Only the value 1 counts as a password being set; any other value yields
                    // false.
                    isSetting = hasPassWord.hasPayPassword == 1
                    AppSharePreferences.saveHasPayCode(hasPassWord.hasPayPassword == 1)
                    initViews()
                }
            }

            // Network failures are ignored, so the labels keep their layout defaults or their last
            // values.
            override fun onHttpError(throwable: Throwable) {

            }

        })
    }

    var isSetting = false
    private fun initViews() {
        val changeTv: TextView = findViewById(R.id.pay_setting_change_text) as TextView
        changeTv.setText(if (isSetting) "修改支付密码" else "设置支付密码")
        (findViewById(R.id.pay_setting_update) as RelativeLayout).visibility = if (isSetting) View.VISIBLE else View.GONE
        val updateTv: TextView = findViewById(R.id.pay_setting_update_text) as TextView
        updateTv.text = "找回支付密码"
    }

    fun initLister() {
        (findViewById(R.id.pay_setting_change) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no network the tap only shows a toast and nothing is opened.
                if (!Utils.isNetAvailable()) {
                    TipToast.shortTip("网络不给力，请检查网络")
                    return
                }
                if (isSetting) {
                    // An existing password opens PayPasswordActivity in mode 2; without one, a
                    // user with a phone number gets mode 1 there, and a user without one goes to
                    // openPayCodeActivity with mode 1.
                    PayPasswordActivity.actionStart(mContext, 2)
                } else {
                    val user = AppSharePreferences.getUser()
                    if (TextUtils.isEmpty(user.phone)) {
                        openPayCodeActivity(this@PaySettingActivity, 1)
                    } else {
                        PayPasswordActivity.actionStart(mContext, 1)
                    }
                }

            }
        })
        (findViewById(R.id.pay_setting_update) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!Utils.isNetAvailable()) {
                    TipToast.shortTip("网络不给力，请检查网络")
                    return
                }

                val user = AppSharePreferences.getUser()
                // Recovery passes mode 1 when the stored user has no phone number and mode 2 when
                // one is present.
                if (TextUtils.isEmpty(user.phone)) {
                    openPayCodeActivity(mContext, 1)
                } else {
                    openPayCodeActivity(mContext, 2)

                }
            }

        })
    }

    /**
     * Delivered on the main thread. It re-runs getData so the labels follow a password change made
     * on another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPaySetting(refreshBean: RefreshPaySettingBean) {
        LogUtils.i(refreshBean.toString())
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}

/**
 * Starts the settings screen with no extras, because it loads everything itself.
 */
fun actionStartPay(context: Context) {
    var intent = Intent(context, PaySettingActivity::class.java)
    context.startActivity(intent)
}
