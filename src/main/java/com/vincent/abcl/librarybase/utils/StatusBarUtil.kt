/*
 * Sets an activity's status bar to an opaque colour, darkened toward black by statusBarAlpha.
 */
package com.vincent.abcl.librarybase.utils

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager

object StatusBarUtil {

    /**
     * Colours the status bar; statusBarAlpha (0..255) darkens the colour, 0 keeps it as it is.
     */
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // This is the scale kept per channel. Alpha 51 gives 0.8, so red 200 becomes 160 after
        // adding 0.5 and truncating. Alpha 255 gives black, and the colour's own alpha is dropped.
        val a = 1 - statusBarAlpha / 255f
        window.statusBarColor = Color.argb(
            255,
            (Color.red(color) * a + 0.5).toInt(),
            (Color.green(color) * a + 0.5).toInt(),
            (Color.blue(color) * a + 0.5).toInt()
        )
    }
}
