// Stand-in for Anko commons: find (findViewById in an Activity, typed by the caller).
package org.jetbrains.anko

import android.app.Activity
import android.support.annotation.IdRes
import android.view.View

inline fun <reified T : View> Activity.find(@IdRes id: Int): T = findViewById<View>(id) as T
