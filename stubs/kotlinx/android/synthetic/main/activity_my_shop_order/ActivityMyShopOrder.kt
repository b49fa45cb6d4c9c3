// Stand-in for Kotlin Android Extensions: the views of layout activity_my_shop_order as Activity properties (findViewById).
package kotlinx.android.synthetic.main.activity_my_shop_order

import android.app.Activity
import android.support.v4.view.ViewPager
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.view.TabPageIndicator

val Activity.gViewPager: ViewPager get() = findViewById(R.id.gViewPager)
val Activity.gTablayout: TabPageIndicator get() = findViewById(R.id.gTablayout)
