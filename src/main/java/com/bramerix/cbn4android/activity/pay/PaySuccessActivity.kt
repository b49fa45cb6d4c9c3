/*
 * Shows a completed payment amount that arrives through the "payNum" extra. The confirm button
 * posts a RefreshGoldBean on EventBus and then closes the screen, so subscribers are told about
 * the payment as it closes.
 */
package com.bramerix.cbn4android.activity.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshGoldBean
import org.greenrobot.eventbus.EventBus

class PaySuccessActivity : UMBaseActivity() {
    companion object {
        /**
         * The "payNum" key must match the key read in onCreate.
         */
        fun openPaySuccessActivity(context: Context, payNum: String) {
            val intent = Intent(context, PaySuccessActivity::class.java)
            intent.putExtra("payNum", payNum)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
        var intent = intent
        var b = intent.extras
        var payNum = b.getString("payNum")
        var numView = findViewById(R.id.pay_num) as TextView
        // The amount is shown as given, with only a yuan sign added, so "6.00" is shown as
        // "¥6.00".
        numView.text = "¥" + payNum
        (findViewById(R.id.pay_success) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The event is posted before finish() so that subscribers can refresh their
                // balance.
                EventBus.getDefault().post(RefreshGoldBean())
                finish()
            }
        })
    }
}
