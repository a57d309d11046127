/*
 * Releases the floor for a call and reports a fixed code 1 under releaseFloorRhtx, without reading
 * any result from releaseFloor.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.ResultData
import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager

internal class ReleaseFloorRhtxTask(private val webAppInterface: WebAppInterface, private val callId: String) :
    Runnable {
    override fun run() {
        // A non-numeric callId makes toInt throw before any reply is sent.
        PnasManager.releaseFloor(callId.toInt())
        webAppInterface.activity.invokeJsFun("releaseFloorRhtx", ResultData(1).toJson())
    }
}
