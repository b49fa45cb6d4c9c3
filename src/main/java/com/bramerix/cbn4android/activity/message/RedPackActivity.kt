/*
 * Shows a returned red packet's summary: the return time in two DateUtils formats and the returned
 * amount with a fixed text suffix. All six intent extras are read in onCreate, but sendTime,
 * sendCount, packId and tradeFlowNo are not displayed here. They are only carried so that tapping
 * the detail row can pass all six unchanged to RedBackDetailActivity.
 */
package com.bramerix.cbn4android.activity.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.utils.DateUtils

class RedPackActivity : UMBaseActivity() {
    var packId: Int = 0
    var returnTime: Int = 0
    var sendTime: Int = 0
    var returnCount: String = ""
    var sendCount: String = ""
    var tradeFlowNo: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_pack)
        var bun: Bundle = getIntent().extras
        packId = bun.getInt("packId")
        returnTime = bun.getInt("returnTime")
        sendTime = bun.getInt("sendTime")
        returnCount = bun.getString("returnCount")
        sendCount = bun.getString("sendCount")
        tradeFlowNo = bun.getString("tradeFlowNo")
        val red_back_time = findViewById<TextView>(R.id.red_back_time)
        // The same returnTime is shown twice, once through getDatetimes here and once through
        // getDateHourtimes below.
        red_back_time.setText(DateUtils.getDatetimes(returnTime.toString()))
        val red_back_num = findViewById<TextView>(R.id.red_back_num)
        red_back_num.setText(returnCount+" 花币")
        val red_back_time_detail = findViewById<TextView>(R.id.red_back_time_detail)
        red_back_time_detail.setText(DateUtils.getDateHourtimes(returnTime.toString()))
        // Must run after setContentView, since it looks up red_back_detail in the inflated layout.
        initLister()
    }

    private fun initLister() {
        val red_back_detail = findViewById<RelativeLayout>(R.id.red_back_detail)
        red_back_detail.setOnClickListener {
            RedBackDetailActivity.actionStart(this, sendTime, returnTime, returnCount, sendCount, packId, tradeFlowNo)
        }
    }

    companion object {
        /**
         * Uses the same extra keys and parameter order as RedBackDetailActivity.actionStart, so
         * the values read in onCreate can be forwarded field for field.
         */
        fun actionStart(context: Context, sendTime: Int, returnTime: Int, returnCount: String, sendCount: String
                        , packId: Int, tradeFlowNo: String) {
            val intent = Intent(context, RedPackActivity::class.java)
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
