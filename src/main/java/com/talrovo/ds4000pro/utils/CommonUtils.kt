package com.talrovo.ds4000pro.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.talrovo.ds4000pro.App
import com.google.gson.Gson

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object CommonUtils {

    const val isAddP2SSystemParams = true

    fun createBody(data: Any): RequestBody {
        // Serialises any object to a JSON body, using a new Gson instance on every call.
        return RequestBody.create("application/json".toMediaTypeOrNull(), Gson().toJson(data))
    }

    //公共参数
    fun getP2SParamsForPost(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        if (isNeedAddP2SSystemParams()) {
        }
        return params

    }

    fun isNeedAddP2SSystemParams(): Boolean {
        return true
    }

    private fun getLocationOrIp(): String {
        // Empty string when no app instance is available or no network is connected.
        return getIpAddress(App.getInstance()?.applicationContext) ?: ""
    }

    /**
     * 获取当前移动网络或 wifi 的 IP 地址
     * @param context
     * @return
     */
    fun getIpAddress(context: Context?): String {
        if (context == null) return ""
        val connManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val mobileInfo = connManager!!.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val wifiInfo = connManager
            .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // Mobile data takes precedence over Wi-Fi; the mobile address is read from network
        // interfaces, the Wi-Fi one from WifiManager.
        if (mobileInfo != null && mobileInfo.isConnected) {
            return getLocalIpAddress()
        } else if (wifiInfo != null && wifiInfo.isConnected) {
            return getWifiAddress(context)
        }
        return ""
    }

    private fun getLocalIpAddress(): String {
        try {
            val enNetI: Enumeration<NetworkInterface> =
                NetworkInterface.getNetworkInterfaces()
            while (enNetI.hasMoreElements()) {
                val netI: NetworkInterface = enNetI.nextElement()
                val enumIpAddr: Enumeration<InetAddress> = netI.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress: InetAddress = enumIpAddr.nextElement()
                    // Returns the first non-loopback IPv4 address found; IPv6 addresses are
                    // skipped.
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.getHostAddress()
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        // Reached when interfaces can't be listed or none has such an address.
        return ""
    }

    private fun getWifiAddress(context: Context?): String {
        if (context == null) return ""
        // 获取wifi服务
        val wifiManager: WifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // 获取当前wifi连接信息
        val wifiInfo = wifiManager.connectionInfo
        // Zero when not connected, which formats as 0.0.0.0.
        val ipAddress = wifiInfo.ipAddress
        return intToIp(ipAddress)
    }

    /**
     * The int holds the first octet in its lowest byte, e.g. 0x0101A8C0 becomes 192.168.1.1.
     */
    private fun intToIp(ipInt: Int): String {
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append(ipInt shr 8 and 0xFF).append(".")
        sb.append(ipInt shr 16 and 0xFF).append(".")
        sb.append(ipInt shr 24 and 0xFF)
        return sb.toString()
    }

}
