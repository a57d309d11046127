package com.talrovo.ds4000pro.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import java.net.NetworkInterface
import java.net.SocketException

object DeviceIDUtil {

    /**
     * Each identifier is read separately; the telephony lookups swallow any exception and yield
     * empty strings.
     */
    fun getDeviceID(context: Context): DeviceID {
        val imei = getIMEI(context)
        val meid = getMEID(context)
        val mac = getMacAddress(context)
        val androidId = getAndroidId(context)
        return DeviceID(imei, meid, mac, androidId)
    }

    @SuppressLint("HardwareIds")
    fun getIMEI(context: Context): String {
        var imei = ""
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // From API 26 the imei getter is used, older releases fall back to deviceId; a missing
            // permission leaves the empty default.
            imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                telephonyManager.imei
            } else {
                telephonyManager.deviceId
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imei ?: ""
    }

    @SuppressLint("HardwareIds")
    fun getMEID(context: Context): String {
        var meid = ""
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // MEID is only queried from API 26; older releases always yield an empty string.
            meid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                telephonyManager.meid
            } else {
                ""
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return meid ?: ""
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getMacAddress(context: Context): String {
        try {
            // The wlan0 interface is read first; WifiManager is only consulted when that interface
            // doesn't exist.
            val networkInterface = NetworkInterface.getByName("wlan0")
            if (networkInterface == null) {
                val wifiManager =
                    context.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
                val wifiInfo: WifiInfo = wifiManager.connectionInfo
                val macAddress = wifiInfo.macAddress
                // 02:00:00:00:00:00 is the fixed placeholder Android returns instead of the real
                // MAC, so it counts as unavailable.
                return if (macAddress == "02:00:00:00:00:00") {
                    ""
                } else {
                    macAddress ?: ""
                }
            } else {
                val byteArr = networkInterface.hardwareAddress
                // A null hardware address falls through to the empty-string return.
                if (byteArr != null) {
                    val sb = StringBuilder()
                    for (byte in byteArr) {
                        // Each byte becomes two uppercase hex digits and a colon, e.g. six bytes
                        // give AA:BB:CC:DD:EE:FF once the trailing colon is removed.
                        sb.append(String.format("%02X:", byte))
                    }

                    // 去掉末尾多余的冒号
                    if (sb.isNotEmpty()) {
                        sb.deleteCharAt(sb.length - 1)
                    }

                    val strMac = sb.toString()
                    Log.e("ffffff", "mac = $strMac")

                    return strMac
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // Android ID needs no runtime permission; a null result becomes an empty string.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }


}
