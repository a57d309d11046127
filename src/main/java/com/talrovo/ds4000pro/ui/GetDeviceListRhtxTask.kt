/*
 * Fetches one page of user contacts from PnasManager and sends the list to the page under
 * getDeviceListRhtx.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager
import com.google.gson.Gson

internal class GetDeviceListRhtxTask(private val webAppInterface: WebAppInterface, private val size:Int,private val page:Int) :
    Runnable {
    override fun run() {
        // Both size and page go to PnasManager unchanged, and the result is serialized by Gson as
        // it is, with no ResultData code around it.
        val userContactList = PnasManager.getAllUserContact(size,page)
        webAppInterface.activity.invokeJsFun("getDeviceListRhtx", Gson().toJson(userContactList))
    }
}
