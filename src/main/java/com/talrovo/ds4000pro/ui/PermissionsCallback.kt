/*
 * Completes a JS prompt after a permission request: writes msg and isAllow into the caller's map
 * and confirms the prompt with the whole map as JSON.
 */
package com.talrovo.ds4000pro.ui

import android.webkit.JsPromptResult

import com.google.gson.Gson

internal class PermissionsCallback(private val map: HashMap<String, Any>, private val result: JsPromptResult?) : (Boolean) -> Unit {
    override fun invoke(isAgree: Boolean) {
        if (isAgree) {
            map["msg"] = "获取动态权限调用成功"
        } else {
            map["msg"] = "获取动态权限调用成功"
        }
        map["isAllow"] = isAgree
        // With a null result the map is still changed, but the prompt is not confirmed.
        result?.confirm(Gson().toJson(map))
    }
}
