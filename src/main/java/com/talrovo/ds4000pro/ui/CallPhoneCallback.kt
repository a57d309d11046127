package com.talrovo.ds4000pro.ui

import android.webkit.JsPromptResult

import com.google.gson.Gson
import com.haoge.easyandroid.easy.EasyToast

/**
 * On grant, answers the JS prompt with code 200; on denial, shows a toast and cancels the prompt.
 */
internal class CallPhoneCallback(private val number: String?, private val result: JsPromptResult?) : (Boolean) -> Unit{
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            val resultMap = HashMap<String, Any>().apply {
                put("code", 200)
                put("msg", "拨打电话成功")
                put("data", HashMap<String, Any>().apply {
                    // A null number is sent as the string null.
                    put("number", number.toString())
                })
            }
            result?.confirm(Gson().toJson(resultMap))
        } else {
            EasyToast.DEFAULT.show("请提供以下权限：\n拨打电话权限")
            result?.cancel()
        }
    }
}
