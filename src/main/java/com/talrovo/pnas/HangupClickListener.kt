/*
 * Ends the call through PnasManager and collapses the floating call window to 1 by 1 at the
 * origin, leaving the hangup dialog untouched.
 */
package com.talrovo.pnas

import android.view.View

/**
 * 挂断点击事件
 */
object HangupClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        PnasManager.hangup()
        //缩小悬浮窗口
        pnasCallLayoutParams!!.width = 1
        pnasCallLayoutParams!!.height = 1
        pnasCallLayoutParams!!.x = 0
        pnasCallLayoutParams!!.y = 0
        windowManager?.updateViewLayout(pnasCallFloatView, pnasCallLayoutParams)
    }
}
