/*
 * Answers the page's isLoginRhtx query with code 1 when PnasManager's loginStatus is 2 and 0 for
 * any other value; a status of 1, for example, gives 0.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.ResultData
import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager

internal class IsLoginRhtxTask(private val webAppInterface: WebAppInterface) : Runnable {
    override fun run() {
        // login status 2 means logged in
        webAppInterface.activity.invokeJsFun(
            "isLoginRhtx",
            ResultData(if (PnasManager.loginStatus == 2) 1 else 0).toJson()
        )
    }
}
