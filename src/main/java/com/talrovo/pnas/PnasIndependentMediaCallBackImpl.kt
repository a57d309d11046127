/*
 * Logs the start and stop of call media, with the call id and video flag, under the "PnasManager"
 * tag; nothing else happens.
 */
package com.talrovo.pnas

import android.util.Log
import com.mpttpnas.pnaslibraryapi.PnasIndependentMediaCallBack

/**
 * 独立媒体回调：通话媒体开始、结束时记录日志
 */
class PnasIndependentMediaCallBackImpl : PnasIndependentMediaCallBack {
    override fun onMediaStart(callId: Int, isVideo: Boolean) {
        Log.d("PnasManager", "media start callId:$callId isVideo:$isVideo")
    }

    override fun onMediaStop(callId: Int) {
        Log.d("PnasManager", "media stop callId:$callId")
    }
}
