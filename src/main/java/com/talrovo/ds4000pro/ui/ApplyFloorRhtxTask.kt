/*
 * Requests the floor for a call through PnasManager and sends the returned result code to the page
 * as applyFloorRhtx JSON.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.pnas.PnasManager

internal class ApplyFloorRhtxTask(private val webAppInterface: MainActivity.WebAppInterface, private val callId:String) :
    Runnable {
    override fun run() {
        // A non-numeric callId makes toInt throw, so no reply reaches the page.
        val resultCode = PnasManager.applyFloor(callId.toInt())
        webAppInterface.activity.invokeJsFun("applyFloorRhtx", MainActivity.ResultData(resultCode).toJson())
    }
}
