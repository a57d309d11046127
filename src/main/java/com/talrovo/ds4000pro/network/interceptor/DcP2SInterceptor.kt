/*
 * Rewrites requests whose URL has one of the configured module names as a path segment into a POST
 * to the part of the URL before that segment. The new JSON body holds the shared parameters, a
 * "router" set to the module path and the original body as "data". intercept reads the body,
 * formatUrl splits the URL and createNewBody builds the envelope. Requests with no matching module
 * pass through untouched.
 */
package com.talrovo.ds4000pro.network.interceptor

import com.talrovo.ds4000pro.common.CommonConfig
import com.talrovo.ds4000pro.utils.CommonUtils
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * 将指定服务模块的请求转发至p2s层
 *
 * 把传入的json参数另外赋值到一个键名
 */
class DcP2SInterceptor : Interceptor {
    /**
     * Module names are filled once in init, and formatUrl tests each URL against every one of
     * them.
     */
    private val proxyProjects = hashSetOf<String>()

    init {
        //用于增加需要代理转发至p2s层的服务模块
        proxyProjects.add(CommonConfig.PROJECT_NAME_APP)
        proxyProjects.add(CommonConfig.PROJECT_NAME_ZD_DL)
        proxyProjects.add(CommonConfig.PROJECT_NAME_DL)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        //获取request
        val request = chain.request()

        //原json格式的参数
        val buffer = Buffer()
        request.body?.apply {
            writeTo(buffer)
        }
        // A request without a body leaves the buffer empty, so jsonParam is then an empty string.
        val jsonParam = buffer.readByteString().utf8()

        val originalUrl = request.url.toString()

        //重新组装的能被p2s识别的url地址与json参数
        val urls = formatUrl(originalUrl)
        var p2sUrl = ""
        var p2sRouter = ""
        urls?.let {
            p2sUrl = it[0]
            p2sRouter = it[1]
        }

        // An empty router means formatUrl matched no module, so the request proceeds as is.
        // Otherwise the URL, method and body are replaced, while the headers and tag are kept.
        val new = if (p2sRouter.isNotEmpty()) {
            Request.Builder()
                .url(p2sUrl)
                .headers(request.headers)
                .method("POST", createNewBody(jsonParam, p2sRouter))
                .tag(request.tag())
                .build()
        } else {
            //表明不需要额外处理
            request
        }
        return chain.proceed(new)
    }

    /**
     * 用于校验是否需要对URL进行截取增加参数，转接至p2s层
     */
    private fun formatUrl(url: String): Array<String>? {
        var router: String? = null
        var p2sapiUrl: String? = null

        val iterator = proxyProjects.iterator()
        while (iterator.hasNext()) {
            val proxyProject = iterator.next()
            //检测是否需要对应于p2s层路由处理请求
            if (url.contains("/$proxyProject/")) {
                val substring = url.substring(url.indexOf(proxyProject))
                //P2SURL地址
                p2sapiUrl = url.substring(0, url.indexOf(proxyProject) - 1)
                //P2S层存在的路由
                router = substring
            }
        }

        if (router.isNullOrBlank()) {
            return null
        }
        return arrayOf(p2sapiUrl!!, router!!)
    }

    /**
     * 主要实现很简单，就是把传入的json参数另外赋值到一个键名
     */
    private fun createNewBody(originalParam: String, route: String): RequestBody {
        //--公用的参数 开始
        val systemParams = CommonUtils.getP2SParamsForPost()
        //--公用的参数 末尾

        val js = JSONObject(systemParams)

        var url = ""
        if (route.isNotBlank()) {
            js.put("router", route)
            // data carries the original JSON as a string value, not as a nested object, and an
            // empty body becomes "{}".
            url = originalParam.ifEmpty { JSONObject().toString() }
            js.put("data", url)
        } else {
            val originalJs = JSONObject(originalParam.ifEmpty { JSONObject().toString() })
            for (key in originalJs.keys()) {
                js.put(key, originalJs.opt(key) ?: "")
            }
        }
        val p2sParams = js.toString()
        return p2sParams.toRequestBody("application/json".toMediaTypeOrNull())
    }

}
