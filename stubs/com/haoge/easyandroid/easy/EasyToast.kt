// Stand-in for EasyAndroid's EasyToast (not served): shows an android Toast, posted to the main thread when called
// from another thread.
package com.haoge.easyandroid.easy

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.haoge.easyandroid.EasyAndroid

class EasyToast private constructor() {

    fun show(message: String?) {
        if (message.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(EasyAndroid.getApplicationContext(), message, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { show(message) }
        }
    }

    companion object {
        @JvmField
        val DEFAULT = EasyToast()
    }
}
