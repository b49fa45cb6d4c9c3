/*
 * Shows the detail of a returned red packet: the sent amount, the returned amount with a fixed
 * text suffix, both timestamps formatted as date and hour, and the trade flow number. All six
 * values arrive as intent extras written by actionStart and are read once in onCreate. The check
 * link opens RedPacketReceiveActivity with packId passed as a string.
 */
package com.bramerix.cbn4android.activity.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.activity.redPacket.RedPacketReceiveActivity
import com.bramerix.cbn4android.utils.DateUtils

class RedBackDetailActivity : AppCompatActivity() {
    var packId: Int = 0
    var returnTime: Int = 0
    var sendTime: Int = 0
    var returnCount: String = ""
    var sendCount: String = ""
    var tradeFlowNo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_back_detail)
        // Keys must match the ones written by actionStart; getInt yields 0 for an absent key.
        var bun: Bundle = getIntent().extras
        packId = bun.getInt("packId")
        returnTime = bun.getInt("returnTime")
        sendTime = bun.getInt("sendTime")
        returnCount = bun.getString("returnCount")
        sendCount = bun.getString("sendCount")
        tradeFlowNo = bun.getString("tradeFlowNo")

        val rb_num = findViewById<TextView>(R.id.rb_num)
        rb_num.setText(sendCount.toString())

        val rb_num_num = findViewById<TextView>(R.id.rb_num_num)
        rb_num_num.setText( returnCount+ " 花币")

        val rb_time = findViewById<TextView>(R.id.rb_time)
        // The int timestamp is turned into its decimal string before DateUtils formats it; for
        // example, 1500000000 is passed as "1500000000".
        rb_time.setText(DateUtils.getDateHourtimes(returnTime.toString()))

        val rb_no = findViewById<TextView>(R.id.rb_no)
        rb_no.setText(tradeFlowNo)

        val rb_pay_time = findViewById<TextView>(R.id.rb_pay_time)
        rb_pay_time.setText(DateUtils.getDateHourtimes(sendTime.toString()))

        val rb_check = findViewById<TextView>(R.id.rb_check)
        rb_check.setOnClickListener {
            RedPacketReceiveActivity.actionStart(this, packId.toString())
        }
    }

    companion object {

        /**
         * Note the parameter order: sendTime comes before returnTime, and packId comes after the
         * two counts. RedPackActivity passes its arguments in this same order.
         */
        fun actionStart(context: Context, sendTime: Int, returnTime: Int, returnCount: String, sendCount: String
                        , packId: Int, tradeFlowNo: String) {
            val intent = Intent(context, RedBackDetailActivity::class.java)
            intent.putExtra("returnTime", returnTime)
            intent.putExtra("sendTime", sendTime)
            intent.putExtra("returnCount", returnCount)
            intent.putExtra("sendCount", sendCount)
            intent.putExtra("packId", packId)
            intent.putExtra("tradeFlowNo", tradeFlowNo)
            context.startActivity(intent)
        }
    }


}
