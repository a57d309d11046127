// Stand-in for EasyAndroid (com.haoge.easyandroid, not served): init keeps the application context that the
// easy.* tools below use.
package com.haoge.easyandroid

import android.content.Context

object EasyAndroid {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getApplicationContext(): Context =
        context ?: throw RuntimeException("Please call EasyAndroid.init(context) first")
}
