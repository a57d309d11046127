/*
 * On a connect event, asks the activity's TCP server for its connection info on the UI thread; a
 * null event is ignored.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.utils.ConnnectEvent
import io.reactivex.functions.Consumer

class ConnectEventConsumer(private val activity: MainActivity) : Consumer<ConnnectEvent> {


    override fun accept(data: ConnnectEvent?) {


        activity.runOnUiThread {
            if (data != null) {
                activity.tcpServer.getConnectInfo()
            }
        }


    }

}
