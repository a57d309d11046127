/*
 * Looks up the contacts of one group by its ID and sends them to the page under
 * getGroupContactList, serialized by Gson without a ResultData code.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager
import com.google.gson.Gson

internal class GetGroupContactListTask(private val webAppInterface: WebAppInterface, private val groupId: String) :
    Runnable {
    override fun run() {
        val groupContactList = PnasManager.getGroupContactList(groupId)
        webAppInterface.activity.invokeJsFun("getGroupContactList", Gson().toJson(groupContactList))
    }
}
