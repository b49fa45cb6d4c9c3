// Stand-in for Kotlin Android Extensions: the views of layout activity_column_shop_details as Activity properties (findViewById).
package kotlinx.android.synthetic.main.activity_column_shop_details

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.view.ShopMoneyTextView
import com.bramerix.cbn4android.view.banner.Banner

/**
 * Each read calls findViewById again, where Kotlin Android Extensions caches each view after its
 * first lookup.
 */
val Activity.originalPrice: TextView get() = findViewById(R.id.originalPrice)
val Activity.content: TextView get() = findViewById(R.id.content)
val Activity.money: ShopMoneyTextView get() = findViewById(R.id.money)
val Activity.column_shop_web: WebView get() = findViewById(R.id.column_shop_web)
val Activity.banner: Banner get() = findViewById(R.id.banner)
val Activity.share: View get() = findViewById(R.id.share)
val Activity.finish: View get() = findViewById(R.id.finish)
val Activity.buy: View get() = findViewById(R.id.buy)
val Activity.shopping: View get() = findViewById(R.id.shopping)
val Activity.shop_state: View get() = findViewById(R.id.shop_state)
