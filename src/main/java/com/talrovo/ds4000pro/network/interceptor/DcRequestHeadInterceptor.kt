package com.talrovo.ds4000pro.network.interceptor

import com.haoge.easyandroid.easy.EasySharedPreferences
import com.talrovo.ds4000pro.common.Constant
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common request headers: JSON in and out, and the stored access token when there is one.
 */
class DcRequestHeadInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("Content-Type", "application/json;charset=UTF-8")
        val token = EasySharedPreferences.getSPValue(Constant.SP_ACCESS_TOKEN, "")
        if (token.isNotEmpty()) {
            builder.header("token", token)
        }
        return chain.proceed(builder.build())
    }
}
