package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.ResultData
import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface
import com.talrovo.pnas.PnasManager

internal class ReleaseFloorRhtxTask(private val webAppInterface: WebAppInterface, private val callId: String) :
    Runnable {
    override fun run() {
        // A non-numeric callId answers -1 without reaching the SDK; otherwise JS always receives 1,
        // whatever releaseFloor does.
        val id = callId.toIntOrNull()
        id?.let { PnasManager.releaseFloor(it) }
        webAppInterface.activity.invokeJsFun("releaseFloorRhtx", ResultData(if (id == null) -1 else 1).toJson())
    }
}
