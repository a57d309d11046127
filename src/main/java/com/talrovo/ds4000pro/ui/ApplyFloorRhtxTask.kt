package com.talrovo.ds4000pro.ui

import com.talrovo.pnas.PnasManager

internal class ApplyFloorRhtxTask(private val webAppInterface: MainActivity.WebAppInterface, private val callId:String) :
    Runnable {
    override fun run() {
        // A non-numeric callId answers -1 without reaching the SDK.
        val resultCode = callId.toIntOrNull()?.let { PnasManager.applyFloor(it) } ?: -1
        webAppInterface.activity.invokeJsFun("applyFloorRhtx", MainActivity.ResultData(resultCode).toJson())
    }
}
