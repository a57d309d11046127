/*
 * Sends the current group list held by PnasManager to the page as Gson JSON under
 * getGroupListRhtx.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager
import com.google.gson.Gson

internal class GetGroupListRhtxTask(private val webAppInterface: WebAppInterface) : Runnable {
    override fun run() {
        // A null groups value becomes an empty list, so the page receives [] instead of null.
        val groupList = PnasManager.groups.value ?: emptyList()
        webAppInterface.activity.invokeJsFun("getGroupListRhtx", Gson().toJson(groupList))
    }
}
