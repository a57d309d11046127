/*
 * Calls an account through the one-argument PnasManager.call and sends the returned result code to
 * the page as callUserRhtx JSON.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.pnas.PnasManager

internal class CallUserRhtxTask(private val webAppInterface: MainActivity.WebAppInterface, private val account:String) :
    Runnable {
    override fun run() {
        val resultCode = PnasManager.call(account)
        webAppInterface.activity.invokeJsFun("callUserRhtx", MainActivity.ResultData(resultCode).toJson())

    }

}
