/*
 * Hides the hangup dialog and ends the call through PnasManager. It then collapses the floating
 * window to 1 by 1 at the origin rather than removing it.
 */
package com.talrovo.pnas

import android.view.View
import androidx.core.view.isGone

/**
 * 挂断并关闭挂断弹窗
 */
object HangupAndHideClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        rl_hangup_dialog?.isGone = true
        PnasManager.hangup()
        //缩小悬浮窗口
        pnasCallLayoutParams!!.width = 1
        pnasCallLayoutParams!!.height = 1
        pnasCallLayoutParams!!.x = 0
        pnasCallLayoutParams!!.y = 0
        windowManager?.updateViewLayout(pnasCallFloatView, pnasCallLayoutParams)
    }
}
