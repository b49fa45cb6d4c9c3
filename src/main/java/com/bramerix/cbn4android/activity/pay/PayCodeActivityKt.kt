/*
 * Starts PayCodeActivity with jumpType stored under the "jumpType" extra, which its onCreate
 * reads.
 */
@file:JvmName("PayCodeActivityKt")

package com.bramerix.cbn4android.activity.pay

import android.content.Context
import android.content.Intent

fun openPayCodeActivity(context: Context,jumpType:Int) {
    val payCodeIntent = Intent(context, PayCodeActivity::class.java)
    payCodeIntent.putExtra("jumpType", jumpType)

    context.startActivity(payCodeIntent)
}
