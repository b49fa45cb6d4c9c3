package com.bramerix.cbn4android.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.util.AttributeSet

class ShopMoneyTextView : AppCompatTextView {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Shows the price with a yen sign and an enlarged integer part.
     */
    fun setMiddleText(content : CharSequence){
        // Without a decimal point the whole price is the integer part
        val dotIndex = content.indexOf(".").let { if (it < 0) content.length else it }
        val priceHead = content.subSequence(0, dotIndex)
        // The tail keeps the dot, so "12.50" splits into "12" and ".50" and renders as ¥12.50 with
        // only 12 enlarged.
        val priceEnd = content.subSequence(dotIndex, content.length )
        var pre = "$priceHead"
        var priceCurrent = "\u00a5<big>$pre</big>$priceEnd"
        // The string is parsed as HTML, so any '<' or '&' in the price is read as markup.
        text = Html.fromHtml(priceCurrent)
    }


    /**
     * Shows the price with a yen sign and an enlarged integer part.
     */
    fun setContentText(content: CharSequence) {
        // Without a decimal point the whole price is the integer part
        val dotIndex = content.indexOf(".").let { if (it < 0) content.length else it }
        val priceHead = content.subSequence(0, dotIndex)
        val priceEnd = content.subSequence(dotIndex, content.length)
        var pre = "$priceHead"
        var priceCurrent = "\u00a5<big>$pre</big>$priceEnd"
        text = Html.fromHtml(priceCurrent)
    }
}
