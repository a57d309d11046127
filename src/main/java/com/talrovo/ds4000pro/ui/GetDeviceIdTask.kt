/*
 * Reads the device ID from DeviceIDUtil, using the activity, and sends it to the page under
 * getDeviceId with a fixed code of 200.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.ResultData
import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.ds4000pro.utils.DeviceIDUtil

internal class GetDeviceIdTask(private val webAppInterface: WebAppInterface) : Runnable {
    override fun run() {
        val deviceID = DeviceIDUtil.getDeviceID(webAppInterface.activity)
        webAppInterface.activity.invokeJsFun("getDeviceId", ResultData(200, deviceID).toJson())
    }
}
