/*
 * Builds the app's two Retrofit service proxies against one base path: the backend root plus the
 * app project name. Each proxy gets its own OkHttp client with the same three interceptors, and
 * the two differ only in their JSON converter. All of this is created once, when the object is
 * first used.
 */
package com.talrovo.ds4000pro.network

import com.talrovo.ds4000pro.common.CommonConfig
import com.talrovo.ds4000pro.network.api.ApiService
import com.talrovo.ds4000pro.network.api.LoginApiService
import com.talrovo.ds4000pro.network.converter.GsonConverterFactory as DcGsonConverterFactory
import com.talrovo.ds4000pro.network.interceptor.DcLoggingInterceptor
import com.talrovo.ds4000pro.network.interceptor.DcRequestHeadInterceptor
import com.talrovo.ds4000pro.network.interceptor.DcServerCodeInterceptor
import com.talrovo.ds4000pro.ui.SplashActivity
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // The system property ds4000pro.baseUrl points the app at another backend (e.g. the stand-in in stubs/server).
    private val baseUrl = System.getProperty("ds4000pro.baseUrl") ?: CommonConfig.BASE_URL

    /**
     * Uses Retrofit's stock Gson converter, while api gets the project's own converter through the
     * null default below.
     */
    val login: LoginApiService =
        createDefaultRetrofit(baseUrl + CommonConfig.PROJECT_NAME_APP + "/", GsonConverterFactory.create())
            .create(LoginApiService::class.java)

    val api: ApiService =
        createDefaultRetrofit(baseUrl + CommonConfig.PROJECT_NAME_APP + "/").create(ApiService::class.java)

    /**
     * 创建默认的http客户端构建器
     */
    private fun createDefaultHttpClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()

        //放添加头拦截器
        builder.addInterceptor(DcRequestHeadInterceptor())

        //业务错误拦截
        builder.addInterceptor(DcServerCodeInterceptor(SplashActivity::class.java.name))

        //日志拦截器
        builder.addInterceptor(DcLoggingInterceptor())

        return builder
    }

    /**
     * 创建默认的Retrofit
     * @param baseUrl baseUrl
     * @param cf ConverterFactory
     */
    private fun createDefaultRetrofit(baseUrl: String, cf: Converter.Factory? = null): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(cf ?: DcGsonConverterFactory.create())
            .client(createDefaultHttpClientBuilder().build())
            .build()
    }
}
