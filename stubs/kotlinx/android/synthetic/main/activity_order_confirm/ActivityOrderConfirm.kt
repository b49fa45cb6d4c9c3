// Stand-in for Kotlin Android Extensions: the views of layout activity_order_confirm as Activity properties (findViewById).
package kotlinx.android.synthetic.main.activity_order_confirm

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.view.ShopMoneyTextView

/**
 * Every property repeats its findViewById lookup on each read, unlike Kotlin Android Extensions,
 * which caches each view per activity once found.
 */
val Activity.logo: ImageView get() = findViewById(R.id.logo)
val Activity.shop_image: ImageView get() = findViewById(R.id.shop_image)
val Activity.shop_name: TextView get() = findViewById(R.id.shop_name)
val Activity.shop_title: TextView get() = findViewById(R.id.shop_title)
val Activity.shop_type: TextView get() = findViewById(R.id.shop_type)
val Activity.num: TextView get() = findViewById(R.id.num)
val Activity.delivery_money: TextView get() = findViewById(R.id.delivery_money)
val Activity.several: TextView get() = findViewById(R.id.several)
val Activity.addNomer: TextView get() = findViewById(R.id.addNomer)
val Activity.addName: TextView get() = findViewById(R.id.addName)
val Activity.addAddress: TextView get() = findViewById(R.id.addAddress)
val Activity.order_notes_content: TextView get() = findViewById(R.id.order_notes_content)
val Activity.moneyTextView: ShopMoneyTextView get() = findViewById(R.id.moneyTextView)
val Activity.smallNum: ShopMoneyTextView get() = findViewById(R.id.smallNum)
val Activity.pay_money: ShopMoneyTextView get() = findViewById(R.id.pay_money)
val Activity.add: View get() = findViewById(R.id.add)
val Activity.subtraction: View get() = findViewById(R.id.subtraction)
val Activity.shop_submit: View get() = findViewById(R.id.shop_submit)
val Activity.nextRe: View get() = findViewById(R.id.nextRe)
val Activity.order_notes_parent: View get() = findViewById(R.id.order_notes_parent)
val Activity.addNext: View get() = findViewById(R.id.addNext)
