/*
 * Logs out through PnasManager.loginOut and always reports a fixed code 1 to the page under
 * logoutRhtx.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.ResultData
import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager

internal class LogoutRhtxTask(private val webAppInterface: WebAppInterface) : Runnable {
    override fun run() {
        PnasManager.loginOut()
        webAppInterface.activity.invokeJsFun("logoutRhtx", ResultData(1).toJson())
    }
}
