/*
 * Maps PTT key status codes onto the PTT icon and the call library's PTT key state. Status 0 sets
 * the down state and 1 or 3 clear it. isPttDown guards each branch, so repeated codes do not
 * resend the same state.
 */
package com.talrovo.pnas

import com.mpttpnas.pnaslibraryapi.PnasCallUtil

/**
 * PTT按键
 */
object PttKeyHandler : (Int) -> Unit {
    override fun invoke(status: Int) {
        when (status) {
            1, 3 -> {
                if (isPttDown) {
                    iv_ptt?.setImageResource(R.mipmap.ic_ptt_false)
                    PnasCallUtil.getInstance().setPttKeyStatus(1)
                    isPttDown = false
                }
            }
            0 -> {
                if (!isPttDown) {
                    PnasCallUtil.getInstance().setPttKeyStatus(0)
                    iv_ptt?.setImageResource(R.mipmap.ic_ptt_true)
                    isPttDown = true
                }
            }
        }
    }
}
