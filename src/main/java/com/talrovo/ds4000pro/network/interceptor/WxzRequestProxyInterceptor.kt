/*
 * Redirects requests whose first URL path segment is a 32-character system code to that base URL
 * as a POST. Shared parameters, a "w_ide/" router and the original JSON body are wrapped together
 * into one JSON envelope. URLs containing "upbase64" are treated as uploads: they keep their URL
 * and get the original parameters flattened into the envelope instead of a router. intercept
 * drives formatUrl and createNewBody, and getP2SParamsForPost supplies the shared parameters,
 * including a device IP found through the network helpers.
 */
package com.talrovo.ds4000pro.network.interceptor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiManager
import com.haoge.easyandroid.easy.EasyLog
import com.vincent.abcl.librarybase.base.BaseApplication
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * 运行在三网互通基座上的服务接口，实现代理转接的拦截器
 *
 * 请求地址格式：http://[地址:端口]/[32位系统码]/[模块名]/[api地址]
 *
 * 1 截取出 http://[地址:端口]/[32位系统码] 作为实际请求地址
 *
 * 2 其后的 [模块名]/[api地址] 加上 w_ide/ 前缀作为 router
 *
 * 3 公用参数、router 与原始json参数（data）一起封装在body中，以POST方式提交
 */
class WxzRequestProxyInterceptor : Interceptor {
    //系统码
    var systemCode: String = "YOUR_SYSTEM_CODE"

    //系统名称
    var systemName: String = "成都两智一图"

    override fun intercept(chain: Interceptor.Chain): Response {
        //获取request
        var request = chain.request()
        //原json格式的参数-用于包装后代理商传递至后台使用
        val buffer = Buffer()
        request.body?.apply {
            writeTo(buffer)
        }
        val jsonParam = buffer.readByteString().utf8()

        //原始url地址，进行分解处理，以满足代理转接需求
        val originalUrl = request.url.toString()

        //重新组装的能被转接商接收到的url地址与用于转接的json格式的参数
        var tcyUrl = ""
        var tcyRouter = ""
        // Uploads skip formatUrl, so tcyUrl stays empty and they take the branch that keeps the
        // original URL.
        var isUploadFile = originalUrl.contains("upbase64")
        if (!isUploadFile) {
            //region 上传文件类时，不需要处理url

            //原始请求链接中截取出来的tcyUrl与tcyRouter
            val urls = formatUrl(originalUrl)
            urls?.let {
                tcyUrl = it[0]
                tcyRouter = it[1]
            }
            //endregion
        }

        // A non-upload URL that formatUrl rejects leaves tcyUrl empty and is sent unchanged.
        val new = if (isUploadFile || tcyUrl.isNotEmpty()) {
            // tcyRouter is non-empty only after formatUrl succeeds, so the route passed outside
            // uploads is never null.
            if (tcyRouter.isNotEmpty()) {
                Request.Builder()
                    .url(tcyUrl)
                    .headers(request.headers)
                    .method("POST", createNewBody(jsonParam, tcyRouter, isUploadFile))
                    .tag(request.tag())
                    .build()
            } else {
                //url不处理
                Request.Builder()
                    .url(originalUrl)
                    .headers(request.headers)
                    .method("POST", createNewBody(jsonParam, null, isUploadFile))
                    .tag(request.tag())
                    .build()
            }
        } else {
            //表明不需要额外处理
            request
        }
        return chain.proceed(new)
    }

    /**
     * 格式化链接，主要为了
     * 1 获取基础地址base_api
     * 2 去除基础地址后的可用于代理转接的请求地址
     */
    private fun formatUrl(url: String): Array<String>? {
        return try {
            // The path starts with "/", so split index 1 is the first segment. A missing path or
            // segment throws, which is caught and ends in null.
            val uri = Uri.parse(url)
            //取第一段路径
            val projName = uri.path!!.split("/")[1]
            //须为32位系统码
            if (projName.length != 32) {
                throw RuntimeException()
            }
            val tcyUrl = url.substring(0, url.indexOf(uri.authority!!) + uri.authority!!.length + 33)
            var apiPath = url.substring(tcyUrl.length + 1, url.length)

            //强制增加 w_ide 标识头
            arrayOf(tcyUrl, "w_ide/$apiPath")
        } catch (e: Exception) {
            EasyLog.DEFAULT.e("url $url 不是三网互通URL的格式")
            return null
        }
    }

    /**
     * 使用封装模式对请求参数进行封装
     */
    private fun createNewBody(originalParam: String, route: String?, isUploadFile: Boolean): RequestBody {
        //--公用的参数 开始
        val systemParams = getP2SParamsForPost()

        val jo = JSONObject()
        //上传方式-表单方式提交时，不需要headers
        if (isUploadFile) {
            systemParams.remove("__headers")
        }

        // Shared parameters go in first, so for uploads any original keys with the same name
        // overwrite them.
        for ((key, value) in systemParams) {
            jo.put(key, value)
        }
        //--公用的参数 末尾

        if (!isUploadFile) {
            jo.put("router", route!!)
            val url = originalParam.ifEmpty { JSONObject().toString() }
            // Parsing and reserializing turns data into a JSON string. A body that is not a JSON
            // object throws JSONException out of intercept.
            jo.put("data", JSONObject(url).toString())
        } else {
            val url = originalParam.ifEmpty { JSONObject().toString() }
            //上传文件时，把原始参数拆解开平铺到请求体中
            val originalJs = JSONObject(url)
            for (key in originalJs.keys()) {
                jo.put(key, originalJs.opt(key))
            }
        }

        val p2sParams = jo.toString()
        return p2sParams.toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Returns an empty map when isNeedAddP2SSystemParams is false. Otherwise the map holds
     * systemCode and systemName as currently set, the device IP as location, and fixed operator
     * values.
     */
    fun getP2SParamsForPost(): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (!isNeedAddP2SSystemParams()) {
            return map
        }

        try {
            map["systemCode"] = systemCode
            map["systemName"] = systemName
            map["location"] = getLocationOrIp()

            map["optionUser"] = "user_name"
            map["optionIdc"] = "13800000000"
            map["optionPhone"] = "13800000000"
            map["terminalType"] = "1"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return map
    }

    private fun getLocationOrIp(): String {
        val res = getIpAddress(BaseApplication.getInstance()) ?: ""
        // Falls back to a fixed address when no connected mobile or Wi-Fi network yields one.
        return res.ifEmpty { "192.168.1.1" }
    }

    /**
     * 获取IP地址
     */
    fun getIpAddress(context: Context?): String? {

        if (context == null) return ""

        var info: NetworkInfo?
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager // 建立网络管理者对象

        // Mobile data is checked before Wi-Fi, and with neither connected the result is empty.
        info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (info != null && info.isConnected) { // 如果是手机网络
            return getLocalIpAddress()
        }
        info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (info != null && info.isConnected) { // 如果是wifi网络
            return getWifiAddress(context)
        }

        //如果全部不是上面的结果，返回一个空字符串
        return ""
    }

    /**
     * 获取本地IP地址
     */
    private fun getLocalIpAddress(): String? {
        try {
            val enNetI = java.util.Collections.list(NetworkInterface.getNetworkInterfaces())
            for (netI in enNetI) {
                val enumIpAddr = java.util.Collections.list(netI.getInetAddresses())
                for (inetAddress in enumIpAddr) {
                    // Returns the first non-loopback IPv4 address across all interfaces. If none
                    // is found, or a SocketException occurs, the result is an empty string.
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return ""
    }

    /**
     * 获取WIFI网络的IP地址
     */
    private fun getWifiAddress(context: Context?): String {
        if (context == null) return ""

        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        //从wifiInfo对象获取整形的wifi网络IP地址
        val ipAddress = wifiInfo.ipAddress
        return intToIp(ipAddress)
    }

    private fun intToIp(ipInt: Int): String {
        return ((ipInt and 0xFF).toString() + "."
                + (ipInt shr 8 and 0xFF) + "."
                + (ipInt shr 16 and 0xFF) + "."
                + (ipInt shr 24 and 0xFF))
    }


    /**
     * Always true, so getP2SParamsForPost always fills the map.
     */
    fun isNeedAddP2SSystemParams(): Boolean {
        return true
    }


}
