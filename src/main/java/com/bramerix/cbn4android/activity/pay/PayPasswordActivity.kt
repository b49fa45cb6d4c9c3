/*
 * Collects a six-digit payment password in a row of single-character EditText boxes and runs one
 * of three flows chosen by the payType extra: 1 sets a password, 2 changes it after checking the
 * current one, 3 resets it. The box listeners move focus forward as digits arrive and step back on
 * delete. Filling the sixth box bumps editNum and calls sureCode, which joins the digits, clears
 * the boxes and, based on payType and editNum, stores a first entry, compares a confirmation or
 * calls the server. editNum and oldEditStr are the shared state linking successive entries, and
 * the network callbacks rewind editNum so the next entry lands on the right step.
 */
package com.bramerix.cbn4android.activity.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshPaySettingBean
import com.bramerix.cbn4android.bean.my.SetOrChangePassBean
import com.bramerix.cbn4android.fragment.dialogFragment.TipMessageFragmentDialog
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.utils.AppSharePreferences
import com.bramerix.cbn4android.utils.AsteriskPasswordTransformationMethod

import org.greenrobot.eventbus.EventBus

class PayPasswordActivity : UMBaseActivity() {

    /**
     * Boxes in layout order, filled by initViews. A list index is the digit position, so index 0
     * is the first digit and index 5 the last. sureCode, resetInput, requestFoces, checkInputIndex
     * and hideKB all index into this list.
     */
    private val mEditTexts = ArrayList<EditText>()
    /**
     * Flow selector read from the intent: 1 set, 2 change, 3 reset. With 0, initViews returns
     * before wiring any box. Other values wire the boxes but keep the layout's titles, and
     * sureCode then runs no step.
     */
    internal var payType: Int = 0
    /**
     * First entry of the new password, kept so the confirming entry can be compared against it.
     */
    private var oldEditStr: String = ""
    /**
     * Count of completed six-digit entries in the current sequence; sureCode increments it and
     * then picks a step from it. Set and reset use 1 for the first entry and 2 for the
     * confirmation. Change uses 1 for the current password, 2 for the new one and 3 for the
     * confirmation. Mismatches and server responses rewind it.
     */
    var editNum: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_password)
        // The extra is required, because a missing extras bundle throws here; actionStart always
        // supplies it.
        payType = intent.extras!!.getInt("payType")
        initViews()
        initPasswordLister()
    }

    private fun initPasswordLister() {
        // Cancel asks for confirmation, with wording chosen by payType. Only the right button
        // finishes the activity; the left one just dismisses the dialog. The keyboard is hidden
        // before the dialog is shown.
        findViewById<View>(R.id.pay_password_cancle).setOnClickListener{
            hideKB()
            var twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(if (payType == 1) "确定放弃设置支付密码？" else if (payType == 2) "确定放弃修改支付密码？" else "确定放弃找回支付密码？",
                    "", "取消", "确定", ContextCompat.getColor(mContext, R.color.color_4a90e2), ContextCompat.getColor(mContext, R.color.color_4a90e2))
            twoButtonDialogFragment.show(supportFragmentManager, "twoButtonDialogFragment")
            twoButtonDialogFragment.setTwoButtonLeftClickInterface(object : TwoButtonDialogFragment.TwoButtonLeftClickInterface {
                override fun tLeftClick() {
                    twoButtonDialogFragment.dismiss()
                }
            })
            twoButtonDialogFragment.setTwoButtonRightClickInterface(object : TwoButtonDialogFragment.TwoButtonRightClickInterface{
                override fun tRightClick() {
                    twoButtonDialogFragment.dismiss()
                    finish()
                }
            })
        }
    }

    private fun initViews() {

        // Sets the title and prompt for each flow. With payType 0 the method returns here, so no
        // box gets listeners, masking or initial focus.
        when (payType) {

            1 -> {
                findViewById<TextView>(R.id.pay_password_text).setText("设置支付密码")
                findViewById<TextView>(R.id.pay_password_tip).setText("请设置支付密码，用于支付验证")
            }
            2 -> {
                findViewById<TextView>(R.id.pay_password_text).setText("修改支付密码")
                findViewById<TextView>(R.id.pay_password_tip).setText("请输入支付密码，以验证身份")
            }
            3 -> {
                findViewById<TextView>(R.id.pay_password_text).setText("重设支付密码")
                findViewById<TextView>(R.id.pay_password_tip).setText("请设置新密码，用于支付验证")
            }
            0 -> return
        }
        val linearLayout = findViewById<LinearLayout>(R.id.pay_codelist)
        val count = linearLayout.childCount
        // Only EditText children are collected, in child order, so other views in the row do not
        // shift digit positions.
        for (i in 0 until count) {
            val view = linearLayout.getChildAt(i)
            if (view is EditText) {
                val editText = view
                // Returning true consumes the touch, so tapping a box never focuses it directly.
                // requestFoces focuses the first empty box instead, which keeps digits entered
                // left to right.
                editText.setOnTouchListener { v, event ->
                    //when users click editText, always focus the first empty editText
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        requestFoces()
                    }
                    true
                }
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable) {
                        // Reacts only when the box holds exactly one character. Clearing a box
                        // leaves length 0 and does nothing, so resetInput's setText calls cannot
                        // trigger a step. A digit in boxes 0 to 4 moves focus to the next box, and
                        // a digit in index 5 completes an entry.
                        if (editText.getText().length == 1) {
                            if (mEditTexts.indexOf(editText) == 5) {
                                //根据改变次数判断
                                editNum ++
                                sureCode()
                            } else {
                                //to make users always focused in right position
                                checkInputIndex(mEditTexts.indexOf(editText) + 1)
                            }
                        }
                    }
                })

                //to delete the last inputed number and let it focus to last position
                editText.setOnKeyListener { v, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                        // Delete on box i clears box i-1 and focuses it. For example, after three
                        // digits focus sits on empty box 3, so delete clears box 2 and moves
                        // there. The listener returns false, so the box's own delete handling also
                        // runs. Box 0 gets no extra handling.
                        if (mEditTexts.indexOf(editText) != 0) {
                            val index = mEditTexts.indexOf(editText) - 1
                            mEditTexts[index].setText("")
                            checkInputIndex(index)
                        }
                    }
                    false
                }
                // Masks each digit through AsteriskPasswordTransformationMethod.
                editText.setTransformationMethod(AsteriskPasswordTransformationMethod())
                mEditTexts.add(view)
            }
        }
        // Posted 100 ms later rather than run inline; it then focuses box 0 and forces the soft
        // keyboard open for the first entry.
        mEditTexts[0].postDelayed(object : Runnable {
            override fun run() {
                mEditTexts[0].requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(mEditTexts[0], InputMethodManager.SHOW_FORCED)
            }
        }, 100)
    }

    /**
     * 设置成功进入下一步
     */
    private fun sureCode() {
        // Joins all boxes in order. Anything other than six characters counts as an incomplete
        // entry and returns without changing state.
        var sb = StringBuilder()
        for (editText in mEditTexts){
            sb.append(editText.text)
        }
        val editStr = sb.toString()
        if (editStr.length != 6) {
            return
        }
        // Boxes are cleared and focus goes back to box 0 before the step runs, so each step starts
        // from an empty row, including the mismatch branches.
        resetInput()
        when(payType){
            // Set flow: entry 1 stores the password and asks for confirmation, and entry 2 must
            // match it. On mismatch editNum goes back to 1, so the next entry (incremented to 2)
            // is again checked against the same stored first entry.
            1 -> {when(editNum){
                1 -> {
                    oldEditStr = editStr
                    findViewById<TextView>(R.id.pay_password_tip).setText("请再次输入，以确认密码")
                }
                2 -> {
                    if (!oldEditStr.equals(editStr)){
                        hideKB()
                        TipMessageFragmentDialog.newInstance("两次输入不一致，请重新设置").show(supportFragmentManager,"tipMsg")
                        editNum = 1
                        return
                    }
                    initPaySetPassword(payType, editStr)
                } }
            }
            // Change flow: entry 1 goes to checkPassWord, whose success callback sets editNum to
            // 1. The next entry (2) becomes the new password and the one after (3) its
            // confirmation. A mismatch at 3 rewinds to 2, so only the confirmation is repeated.
            2 -> {
                when (editNum) {
                    1 -> checkPassWord(editStr)
                    2 -> {
                        oldEditStr = editStr
                        findViewById<TextView>(R.id.pay_password_tip).setText("请再次输入，以确认密码")
                        findViewById<TextView>(R.id.pay_error).setText(" ")
                    }
                    3 -> {
                        if (!oldEditStr.equals(editStr)){
                            hideKB()
                            TipMessageFragmentDialog.newInstance("两次输入不一致，请重新设置").show(supportFragmentManager,"tipMsg")
                            editNum = 2
                            return
                        }
                        initPaySetPassword(payType, editStr)
                    }
                }
            }
            // Reset mirrors the set flow and also blanks the error line when the first entry is
            // stored.
            3 -> {
                when(editNum){
                    1 -> {
                        oldEditStr = editStr
                        findViewById<TextView>(R.id.pay_password_tip).setText("请再次输入，以确认密码")
                        findViewById<TextView>(R.id.pay_error).setText(" ")
                    }
                    2 -> {
                        if (!oldEditStr.equals(editStr)){
                            hideKB()
                            TipMessageFragmentDialog.newInstance("两次输入不一致，请重新设置").show(supportFragmentManager,"tipMsg")
                            editNum = 1
                            return
                        }
                        initPaySetPassword(payType, editStr)
                    } }
            }
        }
        // Refocuses box 0 and reopens the keyboard for the next entry. The mismatch branches
        // return before this point, leaving the keyboard hidden behind the tip dialog.
        mEditTexts[0].postDelayed(object : Runnable {
            override fun run() {
                mEditTexts[0].requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(mEditTexts[0], InputMethodManager.SHOW_FORCED)
            }
        }, 100)
    }

    /**
     * 步骤一：修改验证密码
     * @param oldEditStr
     */
    private fun checkPassWord(oldEditStr: String) {
        // Sends the entered current password for checking; the parameter shadows the field of the
        // same name, and the field is not touched here. Status 0 moves to the new-password step by
        // setting editNum to 1. Statuses 4972 and 4973 show the server message and set editNum to
        // 0, so the next entry (incremented to 1) is checked again.
        RetrofitManager.getInstance().createReq(HttpService::class.java).checkPayPassWord(oldEditStr)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpResultSubscriber<SetOrChangePassBean>(){
                    override fun onSuccess(t: BaseData<SetOrChangePassBean>) {
                        if (t.statusCode == 0){
                            findViewById<TextView>(R.id.pay_password_tip).setText("请设置新密码，用于支付验证")
                            findViewById<TextView>(R.id.pay_error).setText("  ")
                            editNum = 1
                        }else if (t.statusCode == 4972){
                            hideKB()
                            findViewById<TextView>(R.id.pay_error).setText(t.message)
                            editNum = 0
                        }else if (t.statusCode == 4973){
                            hideKB()
                            findViewById<TextView>(R.id.pay_error).setText(t.message)
                            editNum = 0
                            // Besides rewinding, 4973 offers a dialog whose right button calls
                            // openPayCodeActivity with 2 and finishes this screen.
                            var twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("支付密码错误次数过多，将锁定 3小时，建议您找回密码",
                                    "", "取消", "找回密码", ContextCompat.getColor(mContext, R.color.color_4a90e2), ContextCompat.getColor(mContext, R.color.color_4a90e2))
                            twoButtonDialogFragment.show(supportFragmentManager, "twoButtonDialogFragment")
                            twoButtonDialogFragment.setTwoButtonLeftClickInterface(object : TwoButtonDialogFragment.TwoButtonLeftClickInterface{
                                override fun tLeftClick() {
                                    twoButtonDialogFragment.dismiss()
                                }
                            })
                            twoButtonDialogFragment.setTwoButtonRightClickInterface(object : TwoButtonDialogFragment.TwoButtonRightClickInterface{
                                override fun tRightClick() {
                                    twoButtonDialogFragment.dismiss()
                                    openPayCodeActivity(this@PayPasswordActivity, 2)
                                    finish()
                                }
                            })
                        }else{
                            // Any other status, and the transport error below, also rewind to the
                            // current-password check.
                            editNum = 0
                        }
                    }
                    override fun onHttpError(throwable: Throwable?) {
                        editNum = 0
                    }
                })
    }

    /**
     * 步骤二：设置密码
     * @param payType
     * @param editStr
     */
    private fun initPaySetPassword(payType: Int, editStr: String) {
        // Submits the confirmed password; the payType parameter receives the field's value from
        // sureCode. Status 0 saves a has-pay-code flag through AppSharePreferences and shows a
        // success tip worded by payType. It also posts RefreshPaySettingBean(1) on the default
        // EventBus and finishes once the tip is dismissed.
        RetrofitManager.getInstance().createReq(HttpService::class.java).setOrChangePayPassWord(editStr)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpResultSubscriber<SetOrChangePassBean>(){
                    override fun onSuccess(t: BaseData<SetOrChangePassBean>) {
                        if (t.statusCode == 0){
                            AppSharePreferences.saveHasPayCode(true)
                            hideKB()
                            //显示成功提示
                            var tipMessageFragmentDialog = TipMessageFragmentDialog.newInstance(if (payType == 1) "密码设置成功" else if (payType == 2) "支付密码修改成功" else "重设密码成功")
                            tipMessageFragmentDialog.show(supportFragmentManager,"successTip")
                            EventBus.getDefault().post(RefreshPaySettingBean(1))
                            tipMessageFragmentDialog.setTipMessageDismissInterface(object : TipMessageFragmentDialog.TipMessageDismissInterface{
                                override fun tipMessageDiss() {
                                    finish()
                                }
                            })
                        }else if (t.statusCode == 4971){
                            // Shows the server message under a new-password prompt and rewinds
                            // editNum for the retry.
                            hideKB()
                            findViewById<TextView>(R.id.pay_password_tip).setText("请设置新密码，用于支付验证")
                            findViewById<TextView>(R.id.pay_error).setText(t.message)
                            // For set and reset, the next entry starts over as the first entry of
                            // the new password. For change, editNum 1 makes the next entry the
                            // new-password step.
                            if (payType != 2){
                                editNum = 0
                            }else{
                                editNum = 1
                            }
                        }else if (t.statusCode == 4973){
                            // Same handling as 4973 in checkPassWord, except the dialog text is
                            // the server message.
                            hideKB()
                            findViewById<TextView>(R.id.pay_error).setText(t.message)
                            editNum = 0
                            var twoButtonDialogFragment = TwoButtonDialogFragment.newInstance(t.message,
                                    "", "取消", "找回密码", ContextCompat.getColor(mContext, R.color.color_4a90e2), ContextCompat.getColor(mContext, R.color.color_4a90e2))
                            twoButtonDialogFragment.show(supportFragmentManager, "twoButtonDialogFragment")
                            twoButtonDialogFragment.setTwoButtonLeftClickInterface(object : TwoButtonDialogFragment.TwoButtonLeftClickInterface{
                                override fun tLeftClick() {
                                    twoButtonDialogFragment.dismiss()
                                }
                            })
                            twoButtonDialogFragment.setTwoButtonRightClickInterface(object : TwoButtonDialogFragment.TwoButtonRightClickInterface{
                                override fun tRightClick() {
                                    twoButtonDialogFragment.dismiss()
                                    openPayCodeActivity(this@PayPasswordActivity, 2)
                                    finish()
                                }
                            })
                        }
                    }

                    // Transport errors rewind like 4971. With change, editNum 1 makes the next
                    // entry the new password; with set and reset, editNum 0 makes it a fresh first
                    // entry.
                    override fun onHttpError(throwable: Throwable) {
                        findViewById<TextView>(R.id.pay_password_tip).setText("请设置新密码，用于支付验证")
                        findViewById<TextView>(R.id.pay_error).setText(throwable.message)
                        if (payType == 2){
                            editNum = 1
                        }else{
                            editNum = 0
                        }
                    }
                })
    }

    /**
     * Clears every box, then focuses box 0. Each cleared box fires afterTextChanged with empty
     * text, which the length check ignores.
     */
    private fun resetInput() {
        for (editText in mEditTexts) {
            editText.setText("")
        }
        checkInputIndex(0)
    }

    /**
     * 根据光标在第一未输入的地方
     */
    private fun requestFoces() {
        // Scans boxes in order for the first empty one and focuses it, forcing the keyboard open.
        // For example, with digits in boxes 0 and 1, box 2 gets focus.
        var focesEdit:EditText? = null
        for (editText in mEditTexts){
            if ("".equals(editText.text.toString())){
                focesEdit = editText
                break
            }
        }
        focesEdit!!.requestFocus() //获取焦点
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(focesEdit, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Only moves focus; callers pass positions from 0 up to the last box.
     */
    private fun checkInputIndex(index: Int) {
        mEditTexts[index].requestFocus()
    }

    /**
     * 关闭软件盘
     */
    internal fun hideKB() {
        // Uses box 0's window token, so mEditTexts must already be populated.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditTexts[0].windowToken, 0) //隐藏键盘
    }

    companion object {

        /**
         * Starts the screen with the payType extra that onCreate requires.
         */
        fun actionStart(context: Context, payType: Int){ //payType 1 默认设置密码 2 修改密码 3 重设密码
            val intent = Intent(context, PayPasswordActivity::class.java)
            intent.putExtra("payType", payType)
            context.startActivity(intent)
        }
    }
}
