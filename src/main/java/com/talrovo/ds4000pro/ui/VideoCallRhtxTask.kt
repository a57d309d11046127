/*
 * Calls an account, passing true as the second argument of PnasManager.call, and sends the
 * returned result code to the page as videoCallRhtx JSON.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.pnas.PnasManager

internal class VideoCallRhtxTask(private val webAppInterface: MainActivity.WebAppInterface, private val account:String) :
    Runnable {
    override fun run() {
        val resultCode = PnasManager.call(account,true)
        webAppInterface.activity.invokeJsFun("videoCallRhtx", MainActivity.ResultData(resultCode).toJson())
    }

}
