/*
 * Runnable that reports a TCP client connection-status event to the page as a code-200 map; a null
 * event reports nothing.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.utils.TCPConnnectEvent
import java.util.HashMap

class TcpConnectStatusRunnable(private val activity: MainActivity, private val data: TCPConnnectEvent?) : Runnable {

    override fun run() {
        if (data != null) {

            val map = HashMap<String, Any>()
            map["code"] = 200
            map["msg"] = "客户端连接状态"
            map["data"] = data
            activity.responseConnectForJSResult(map)
        }

    }
}
