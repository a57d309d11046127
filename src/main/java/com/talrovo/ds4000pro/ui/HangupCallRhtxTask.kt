/*
 * Hangs up one call, passing the call ID and status to PnasManager unchanged, and sends the
 * returned result code to the page under hangupCallRhtx.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.pnas.PnasManager

internal class HangupCallRhtxTask(private val webAppInterface: MainActivity.WebAppInterface,private val callId:Int,private val status: Int) :
    Runnable {
    override fun run() {
        val resultCode = PnasManager.hangupCall(callId,status)
        webAppInterface.activity.invokeJsFun("hangupCallRhtx", MainActivity.ResultData(resultCode).toJson())
    }

}
