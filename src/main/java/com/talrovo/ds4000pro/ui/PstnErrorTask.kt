/*
 * Converts a PSTN error into a message and passes it with code 1001 to the activity's
 * callPhoneForJSResult.
 */
package com.talrovo.ds4000pro.ui

import cn.galnofen.sdk.ds4000.pstn.PSTNError

internal class PstnErrorTask(private val listener: MainActivityPstnCallback, private val error: PSTNError?) : Runnable {
    override fun run() {
        // The two serial-port errors get fixed texts and other errors use their enum name; a null
        // error gives the string "null".
        val errorMessage = when (error) {
            PSTNError.SerialPortNotFound -> "没有找到串口"
            PSTNError.SerialPortOpenFailed -> "串口连接错误"
            else -> error?.name.toString()
        }
        val errorData = hashMapOf<String, Any>("code" to 1001, "msg" to errorMessage)
        listener.activity.callPhoneForJSResult(errorData)
    }
}
