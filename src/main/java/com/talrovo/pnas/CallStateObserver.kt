/*
 * Reacts to call state events by caching the latest call session and then choosing which call UI
 * to show. A null event keeps the previously cached session. An absent or ended session goes to
 * hangupDialog. Otherwise a display label is built, and call state 5 or 3 chooses between the
 * accept view and the waiting view.
 */
package com.talrovo.pnas

import androidx.lifecycle.Observer
import com.mpttpnas.pnaslibraryapi.PnasContactUtil
import com.mpttpnas.pnaslibraryapi.callback.CallStateChangedCallbackEvent

/**
 * 通话状态回调事件
 */
object CallStateObserver : Observer<CallStateChangedCallbackEvent?> {
    override fun onChanged(t: CallStateChangedCallbackEvent?) {
        if (t != null) {
            callSession = t.callSession
        }
        if (callSession == null || callSession!!.isAfterEnded) {
            hangupDialog()
            return
        }
        val callState = callSession!!.callState
        val isVideoCall = callSession!!.isVideoCall()
        var remoteName = PnasContactUtil.getInstance().getNameByUdn(
            callSession!!.remoteContact
        )
        // For a contact named A with remote contact X, the label becomes A(X); with no name, it is
        // just X.
        remoteName = if (remoteName.isNullOrEmpty()) {
            callSession!!.remoteContact.toString()
        } else {
            "$remoteName(" + callSession!!.remoteContact + ")"
        }
        when (callState) {
            5 -> {
                if (isVideoCall || callSession!!.isIncoming || !callSession!!.isNeedPtt) { //视频通话、来电或者不需要PTT
                    showPtt(callSession!!.isNeedPtt)
                    showAccept(remoteName, isVideoCall)
                } else if (!PnasManager.isOutPTT){ //未处于外部PTT状态时才显示PTT
                    showPtt(callSession!!.isNeedPtt)
                }
            }
            3 -> {
                showPtt(callSession!!.isNeedPtt)
                showWaiting(remoteName, isVideoCall)
            }
        }
    }
}
