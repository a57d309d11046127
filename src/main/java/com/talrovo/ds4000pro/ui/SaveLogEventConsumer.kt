/*
 * Appends logged text to a file on the UI thread and reports the outcome to the page through the
 * activity.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.utils.FileUtils
import com.talrovo.ds4000pro.utils.SaveLogEvent
import io.reactivex.functions.Consumer
import java.util.HashMap

class SaveLogEventConsumer(private val activity: MainActivity) : Consumer<SaveLogEvent> {


    override fun accept(data: SaveLogEvent?) {
        activity.runOnUiThread {


            if (data != null) {


                FileUtils.addLogToFile(data.data, data.isReset) {

                    val map = HashMap<String, Any>()
                    map["data"] = data.data

                    // The callback string "true" means the log was saved (code 200); any other
                    // string, such as an error text, becomes msg with code 1001.
                    if (it=="true") {
                        map["code"] = 200
                        map["msg"] = "日志保存成功"
                    } else {
                        map["code"] = 1001
                        map["msg"] = it
                    }

                    activity.responseSaveLogForJSResult(map)

                }
            }

        }

    }

}
