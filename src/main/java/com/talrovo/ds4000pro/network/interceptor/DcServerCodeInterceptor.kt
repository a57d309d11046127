/*
 * Checks every response for a JSON code field. For codes 203, 204 or 206 it closes the app's
 * activities and opens a configured login activity, passing along the message. intercept reads a
 * copy of the body without consuming it, handleCode picks out those codes and reLogin does the
 * switch. The response itself is returned unchanged in every case.
 */
package com.talrovo.ds4000pro.network.interceptor

import android.content.Intent
import com.talrovo.ds4000pro.network.ResponseBean
import com.google.gson.Gson
import com.haoge.easyandroid.easy.EasyToast
import com.vincent.abcl.librarybase.utils.AppManager
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 接收到数据返回的code时，自动进行重登录处理，如果网络请求正常，否则不处理
 */
class DcServerCodeInterceptor(private val reLoginClass: String? = null) : Interceptor {

    val gson = Gson()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        try {
            val source = response.body!!.source()
            // Buffers the whole body so it can be read here; reading from a clone leaves the
            // buffered bytes for the caller.
            source.request(Long.MAX_VALUE)

            val buffer = source.buffer
            val content: Charset? = response.body!!.contentType()?.charset(StandardCharsets.UTF_8)
            val responseBodyString = buffer.clone().readString(content ?: StandardCharsets.UTF_8)

            val responseEntity = gson.fromJson(responseBodyString, ResponseBean::class.java)

            handleCode(responseEntity.code, responseEntity.msg)

        } catch (e: Exception) {
            // A missing body, non-JSON content or any other parse failure is only logged, and the
            // response still goes back.
            e.printStackTrace()
        }

        return response
    }

    /**
     * Code处理
     */
    private fun handleCode(code: Int, msg: String) {
        when (code) {
            203 -> {
                reLogin(msg)
            }

            204 -> {
                reLogin(msg)
            }

            206 -> {
                reLogin(msg)
            }

        }

    }

    /**
     * 重新登录处理
     */
    private fun reLogin(str: String) {
        try {
            // If no login class is configured, or its screen is already showing, there is nothing
            // to do. Any failure while switching ends in a toast instead.
            if (reLoginClass.isNullOrBlank()) {
                return
            }

            val curr = AppManager.currentActivity()
            if (curr.javaClass.name == reLoginClass) {
                return
            }

            //退出所有app，跳转到登陆界面
            AppManager.appExit()
            curr.startActivity(Intent(curr, Class.forName(reLoginClass)).putExtra("Flag_Cause", str))

        } catch (e: Exception) {
            EasyToast.DEFAULT.show("请重新登录")
        }
    }

}
