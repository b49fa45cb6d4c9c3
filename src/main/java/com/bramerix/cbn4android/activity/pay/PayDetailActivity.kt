/*
 * Shows the details of one trade record passed in by the caller, together with a balance string.
 * openPayDetailActivity puts both values into the launching Intent, and onCreate reads them back
 * into the two lateinit fields. onCreate then fills the icon, title and labels, picking each by
 * the trade's tradeType. After that it formats the time, signs the amount and shows the account
 * number and balance.
 */
package com.bramerix.cbn4android.activity.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.my.TradeListBean
import com.bramerix.cbn4android.utils.DateUtils
import com.bramerix.cbn4android.view.TitleView

class PayDetailActivity : UMBaseActivity() {
    /**
     * Assigned in onCreate from the Intent extras, so reading either field before onCreate has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var trade: TradeListBean
    lateinit var coins: String

    companion object {
        /**
         * The extra keys "tradeBean" and "coins" must match the keys read in onCreate. The bean is
         * read back with getSerializable, so it has to travel as a Serializable extra.
         */
        fun openPayDetailActivity(context: Context, tradeBean: TradeListBean,coins: String) {
            val intent = Intent(context, PayDetailActivity::class.java)
            intent.putExtra("tradeBean", tradeBean)
            intent.putExtra("coins", coins)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_detail)
        var intent = intent
        var b = intent.extras
        coins = b.getString("coins")
        trade = b.getSerializable("tradeBean")as TradeListBean
        // trade types: 1 red packet paid out, 2 red packet received, 6 WeChat recharge, anything else red packet returned
        var img = findViewById(R.id.pay_img) as ImageView
        // Only type 6 gets a different icon here; every other type, including 1, falls through to
        // the same reminder icon.
        img.setImageResource(if (trade.tradeType == 6) R.mipmap.wx_icon else if (trade.tradeType == 1) R.mipmap.icon_remind_back else R.mipmap.icon_remind_back)
        var topView = findViewById(R.id.pay_account_top)as TitleView
        // The title, type, pay text and remark labels each test the same tradeType chain, so a new
        // type has to be added to all four expressions.
        topView.setTitleText(if (trade.tradeType == 6) "充值详情" else if (trade.tradeType == 1) "红包支出" else if (trade.tradeType == 2) "红包领取" else "红包退回")
        var typeView = findViewById(R.id.pay_type)as TextView
        typeView.text = if (trade.tradeType == 6) "充值" else if (trade.tradeType == 1) "红包支出" else if (trade.tradeType == 2) "红包领取" else "红包退回"
        var payView = findViewById(R.id.pay_text)as TextView
        payView.text = if (trade.tradeType == 6) "微信充值" else if (trade.tradeType == 1) "红包支出" else if (trade.tradeType == 2) "红包领取" else "红包退回"
        var remarkView = findViewById(R.id.pay_remark)as TextView
        remarkView.text = if (trade.tradeType == 6) "微信充值" else if (trade.tradeType == 1) "红包支出" else if (trade.tradeType == 2) "红包领取" else "红包退回"
        var timeView = findViewById(R.id.pay_time)as TextView
        // The time is turned into a String first because the DateUtils helper takes a string.
        timeView.text = DateUtils.getDateHourtimes(trade.tradeTime.toString())
        var numView = findViewById(R.id.pay_num)as TextView
        // Amounts that already contain a minus sign are shown unchanged; any other amount gets a
        // plus prefix, so "-5.00" stays "-5.00" and "5.00" becomes "+5.00".
        numView.text = if(trade.amount.contains("-")) trade.amount else "+"+trade.amount
        var numText = findViewById(R.id.pay_text_num)as TextView
        numText.text = trade.accountNo
        var yuView = findViewById(R.id.pay_yu)as TextView
        // The balance is shown exactly as the caller passed it, followed by a space and the unit
        // suffix.
        yuView.text = coins+" 花币"
    }

}
