/*
 * Forwards message events to the page on the UI thread. Outgoing messages are sent through the
 * activity's TCP server and then reported; incoming ones are reported with the sender's address.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.utils.MessageEvent
import io.reactivex.functions.Consumer
import java.util.HashMap

class MessageEventConsumer(private val activity: MainActivity) : Consumer<MessageEvent> {


    override fun accept(data: MessageEvent?) {
        activity.runOnUiThread {


            if (data != null) {
                // Both branches need data.data to be non-null, since !! throws otherwise; the send
                // branch reports code 200 as soon as sendMessageByTCPServer returns.
                if (data.isSend) {
                    activity.sendMessageByTCPServer(data.data!!)

                    val map = HashMap<String, Any>()
                    map["code"] = 200
                    map["msg"] = "消息发送成功"
                    map["data"] = data.data!!

                    activity.responseSendMessageForJSResult(map)


                } else {

                    val map = HashMap<String, Any>()
                    map["code"] = 200
                    map["msg"] = "收到${data.ipAddress}消息"
                    map["data"] = data.data!!

                    activity.responseReceiveMessageForJSResult(map)

                }
            }

        }

    }

}
