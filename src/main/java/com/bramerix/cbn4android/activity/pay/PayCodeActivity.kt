/*
 * Verifies an SMS code in one of two modes, chosen by the intent's jumpType. Mode 1 binds a phone
 * number the user types; any other value verifies the stored user's phone. onCreate reads
 * jumpType, initViews sets the texts and the phone field, and initListers wires up the send
 * button, the confirm button and a code watcher. A successful send starts the shared 60-second
 * timer, which keeps the send button disabled until onFinish; onDestroy cancels that timer.
 * Confirming a six-character code calls bindPhoneCode or verifiPhoneAndCode. On status 0 either
 * one opens PayPasswordActivity, with 1 or 3, and finishes.
 */
package com.bramerix.cbn4android.activity.pay

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.baselibrary.utils.TipToast
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.User
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.utils.AppSharePreferences
import com.bramerix.cbn4android.utils.AppUtils
import kotlinx.android.synthetic.main.activity_pay_code.*

/*
* 短信验证码
* */
class PayCodeActivity:UMBaseActivity(){
    // Bundle.getInt returns 0 for a missing key. A value of 0 takes the same non-1 branches as 2,
    // except that initViews does not fill the phone field.
    var jumpType = 0
    // Ticks once a second for 60 seconds and shows whole seconds by integer division; for example,
    // 42500 ms left shows 42. The send button is disabled by its click handler and is enabled
    // again only here, on error, or on a non-zero send status.
    var timer:CountDownTimer = object :CountDownTimer(60*1000L,1000L) {
        override fun onTick(millisUntilFinished: Long) {
            pay_code_verifivode.setTextColor(ContextCompat.getColor(mContext,R.color.color_cc1042))
            pay_code_verifivode.text = "${millisUntilFinished/1000} 秒"
        }

        override fun onFinish() {
            pay_code_verifivode.isEnabled = true
            pay_code_verifivode.setTextColor(ContextCompat.getColor(mContext,R.color.color_cc1042))
            pay_code_verifivode.text = "发送验证码"
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_code)
        // extras is null when the activity starts without any extras, and jumpType then stays 0.
        var args = intent.extras
        if (args != null) {
            jumpType = args.getInt("jumpType")
        }
        // initViews must run after jumpType is read, because every text it sets branches on it.
        initViews()
        initListers()

    }

    override fun onDestroy() {
        // Cancelled before super so that no later tick or finish touches views after the activity
        // is destroyed.
        timer.cancel()
        super.onDestroy()
    }
    private fun initViews() {
        //1.绑定手机号；2.找回支付密码

        pay_code_tip.text = if (jumpType == 1) "请先绑定手机号，用于支付验证使用。" else "短信验证，以确保本人操作"
        pay_code_sure.text = if (jumpType == 1) "绑定" else "验证"
        pay_code_title.setTitleText(if (jumpType == 1) "绑定手机号" else "找回支付密码")

        // In this mode the phone comes from stored preferences, and the field only shows it and
        // cannot be edited.
        if (jumpType == 2){
            var user = AppSharePreferences.getUser()
            var temUser = AppSharePreferences.getUser()
            // Masking runs only for 11-character numbers; "12345678901" becomes "123****8901". Any
            // other length leaves the field as it is, so the confirm handler's empty check may
            // then stop confirmation.
            if (temUser.phone.length == 11) {
                pay_code_phone.setText(user.phone.replaceRange(3,7,"****"))
            }
            pay_code_phone.isEnabled = false
            pay_code.isEnabled = true
            pay_code.requestFocus()
        }
    }

    private fun initListers() {
        pay_code_verifivode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Mode 1 checks the typed number; any other mode checks the stored user's phone.
                // Both must pass AppUtils.isMobile before a code is requested.
                var phone = if (jumpType == 1) pay_code_phone.text.toString().trim() else AppSharePreferences.getUser().phone
                if (AppUtils.isMobile(phone)) {
                    // Disabled before the request so repeated taps cannot send several codes while
                    // one is in flight.
                    pay_code_verifivode.isEnabled = false
                    getverifiCode(if (jumpType == 1) pay_code_phone.text.toString().trim() else AppSharePreferences.getUser().phone)
                } else {
                    TipToast.longTip("请输入正确的手机号码")
                }
            }

        })
        pay_code_sure.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var phone = pay_code_phone.text
                if (TextUtils.isEmpty(phone.toString().trim())) {
                    TipToast.longTip("请输入正确的手机号码")
                    return
                }
                var pwd = pay_code.text
                // Only the trimmed length of 6 is checked here, not that the characters are
                // digits.
                if (pwd.toString().trim().length == 6) {
                    if (jumpType == 1) bindPhoneCode(pay_code.text.toString().trim(),0) else verifiPhoneAndCode(pay_code.text.toString().trim())
                } else {
                    TipToast.longTip("验证码为6位数字")
                }
            }
        })
        // beforeTextChanged disables confirm on every edit, and afterTextChanged enables it again
        // only when both fields are non-empty. Edits to the phone field do not fire this watcher.
        pay_code.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                if (pay_code.text.toString() != "" && pay_code_phone.text.toString() !="") {
                    pay_code_sure.isEnabled = true
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                pay_code_sure.isEnabled = false
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }
    /*
    * 校验验证码
    * */
    private fun verifiPhoneAndCode(code:String) {
        var mHttpService = RetrofitManager.getInstance().createReq(HttpService::class.java)
        val user = AppSharePreferences.getUser()
        // Sends the stored phone, not the masked field text. Status 0 opens PayPasswordActivity
        // with 3. Statuses 3996 and 4974 show the server message, and any other status shows
        // nothing.
        mHttpService.checkPayPassWord(user.phone, code).compose(TransformUtils.defaultSchedulers()).subscribe(object : HttpBaseResultSubscriber(){
            override fun onHttpError(throwable: Throwable) {
                TipToast.longTip("验证失败")
            }

            override fun onSuccess(t: BaseData<out Any>) {
                when (t.statusCode) {
                    0 -> {
                        PayPasswordActivity.actionStart(this@PayCodeActivity,3)
                        finish()
                    }
                    3996 -> {
                        TipToast.shortTip(t.message)
                    }
                    4974 -> {
                        TipToast.shortTip(t.message)
                    }
                }
            }

        })
    }
    /*
    * 绑定手机号
    * */
    private fun bindPhoneCode(code:String,isConfirm:Int){
        var mHttpService = RetrofitManager.getInstance().createReq(HttpService::class.java)
        // The first call passes isConfirm 0. If it returns status 4700, the dialog's confirm
        // button repeats the call with 1.
        mHttpService.bindPhone(code,pay_code_phone.text.toString().trim(),AppSharePreferences.getUserId(),isConfirm).compose(TransformUtils.defaultSchedulers()).subscribe(object :HttpResultSubscriber<User>(){
            override fun onHttpError(throwable: Throwable) {
                TipToast.longTip("绑定失败")
            }

            override fun onSuccess(t: BaseData<User>) {
                when (t.statusCode) {
                    0 -> {
                        // The returned user is saved before the next screen opens, so later reads
                        // of AppSharePreferences see the new phone.
                        AppSharePreferences.saveUser(t.data)
                        PayPasswordActivity.actionStart(this@PayCodeActivity,1)
                        finish()
                    }
                    4700 -> {
                        showSureDialog(t.message)
                    }
                    else -> {
                        TipToast.longTip("绑定失败")
                    }
                }
            }

        })
    }
    private fun showSureDialog(message:String){
        // Both buttons close the dialog; only the right one retries the bind.
        var twoButtonDialogFragment =  TwoButtonDialogFragment.newInstance(message,"","取消","确定",ContextCompat.getColor(mContext,R.color.color_4a90e2),ContextCompat.getColor(mContext,R.color.color_4a90e2))
        twoButtonDialogFragment.show(supportFragmentManager,"twoButtonDialogFragment")
        twoButtonDialogFragment.setTwoButtonLeftClickInterface(object : TwoButtonDialogFragment.TwoButtonLeftClickInterface{
            override fun tLeftClick() {
                twoButtonDialogFragment.dismiss()
            }

        })
        twoButtonDialogFragment.setTwoButtonRightClickInterface(object : TwoButtonDialogFragment.TwoButtonRightClickInterface{
            override fun tRightClick() {
                twoButtonDialogFragment.dismiss()
                // Reads the code field again at click time, so any edit made while the dialog was
                // open is what gets sent.
                bindPhoneCode(pay_code.text.toString().trim(),1)
            }

        })
    }
    /*
    * 发送验证码
    * */
    private fun getverifiCode(phoneNumber: String) {
        var mHttpService = RetrofitManager.getInstance().createReq(HttpService::class.java)
        mHttpService.getVerifyCode(1, phoneNumber)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object :HttpBaseResultSubscriber(){
                    override fun onHttpError(throwable: Throwable) {
                        TipToast.longTip("发送失败了")
                        pay_code_verifivode.isEnabled = true
                    }

                    override fun onSuccess(t: BaseData<out Any>) {
                        // Only status 0 starts the countdown; any other status enables the send
                        // button again at once.
                        if (t.statusCode == 0) {
                            timer.start()
                        } else {
                            pay_code_verifivode.isEnabled = true
                        }
                    }

                })
    }
}
