/*
 * Passes each non-null real-time log event to the page as a code-200 map, on the UI thread.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.utils.RealTimeLogEvent
import io.reactivex.functions.Consumer
import java.util.HashMap

class RealTimeLogEventConsumer(private val activity: MainActivity) : Consumer<RealTimeLogEvent> {


    override fun accept(data: RealTimeLogEvent?) {
        // runOnUiThread runs the block at once when already on the UI thread, so only then does
        // the catch cover it; a posted block runs outside the try.
        try {
            activity.runOnUiThread {


                if (data != null) {

                    val map = HashMap<String, Any>()
                    map["code"] = 200
                    map["msg"] = "实时日志"
                    map["data"] = data

                    activity.responseRealTimeLogForJSResult(map)

                }

            }
        } catch (e: Exception) {
        }
    }

}
