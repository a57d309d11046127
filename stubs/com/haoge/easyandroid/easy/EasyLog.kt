// Stand-in for EasyAndroid's EasyLog (not served): writes to android.util.Log under one tag.
package com.haoge.easyandroid.easy

import android.util.Log

class EasyLog private constructor(private val tag: String) {

    fun e(any: Any?) {
        Log.e(tag, any.toString())
    }

    fun i(any: Any?) {
        Log.i(tag, any.toString())
    }

    companion object {
        @JvmField
        val DEFAULT = EasyLog("EasyLog")
    }
}
