/*
 * Calls PnasManager.PttDown and sends its returned result code to the page as ResultData JSON
 * through invokeJsFun.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.ResultData
import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager

internal class PttDownRhtxTask(private val webAppInterface: WebAppInterface) : Runnable {
    override fun run() {
        val resultCode = PnasManager.PttDown()
        webAppInterface.activity.invokeJsFun("callGroupRhtx", ResultData(resultCode).toJson())
    }
}
