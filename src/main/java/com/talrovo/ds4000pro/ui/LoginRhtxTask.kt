/*
 * Starts a login with the given account and password, then reports code 1 under loginRhtx right
 * away. That code is sent whatever login does, so it does not tell the page that the login
 * succeeded.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.ResultData
import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager

internal class LoginRhtxTask(private val webAppInterface: WebAppInterface, private val account:String,private val password:String) : Runnable {
    override fun run() {
        PnasManager.login(account,password)
        webAppInterface.activity.invokeJsFun("loginRhtx", ResultData(1).toJson())
    }
}
