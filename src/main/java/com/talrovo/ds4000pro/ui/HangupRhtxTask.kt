/*
 * Ends the current call and always reports code 1 under hangupRhtx, without reading any result
 * from hangup.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.pnas.PnasManager

internal class HangupRhtxTask(private val webAppInterface: MainActivity.WebAppInterface) :
    Runnable {
    override fun run() {
        PnasManager.hangup()
        webAppInterface.activity.invokeJsFun("hangupRhtx", MainActivity.ResultData(1).toJson())
    }
}
