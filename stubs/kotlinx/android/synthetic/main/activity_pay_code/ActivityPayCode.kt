// Stand-in for Kotlin Android Extensions: the views of layout activity_pay_code as Activity properties (findViewById).
package kotlinx.android.synthetic.main.activity_pay_code

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.view.TitleView

/**
 * Each read repeats findViewById, where the Kotlin plugin caches views instead.
 */
val Activity.pay_code_verifivode: TextView get() = findViewById(R.id.pay_code_verifivode)
val Activity.pay_code_tip: TextView get() = findViewById(R.id.pay_code_tip)
val Activity.pay_code_sure: TextView get() = findViewById(R.id.pay_code_sure)
val Activity.pay_code_phone: EditText get() = findViewById(R.id.pay_code_phone)
val Activity.pay_code: EditText get() = findViewById(R.id.pay_code)
val Activity.pay_code_title: TitleView get() = findViewById(R.id.pay_code_title)
