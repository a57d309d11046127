/*
 * Places a group call, passing false as the second argument of PnasManager.call, and sends the
 * returned result code to the page as callGroupRhtx JSON.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.pnas.PnasManager

internal class CallGroupRhtxTask(private val webAppInterface: MainActivity.WebAppInterface, private val group:String) :
    Runnable {
    override fun run() {
        val resultCode = PnasManager.call(group,false)
        webAppInterface.activity.invokeJsFun("callGroupRhtx", MainActivity.ResultData(resultCode).toJson())

    }
}
