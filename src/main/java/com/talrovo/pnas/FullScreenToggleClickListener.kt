/*
 * Toggles the floating call window between its small form and full screen, with iv_full's
 * visibility marking full screen. When already full screen, a tap on a video call hides or shows
 * the option bar and the accept/hangup row together; voice calls are left unchanged. From the
 * small form, it stretches the window over the display plus the status bar height and reveals the
 * full-screen panels. It then picks the waiting or calling panel by whether the session is
 * confirmed yet.
 */
package com.talrovo.pnas

import android.view.View
import androidx.core.view.isGone

/**
 * 全屏切换
 */
object FullScreenToggleClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (iv_full?.visibility == View.VISIBLE) {//全屏状态下切换操作栏显示
            if (callSession!!.isVideoCall()) { //视频拨页面才有控制挂断按键显示和隐藏
                // Both rows follow the option bar's current state, so they are hidden if it was
                // showing and shown if it was gone.
                val isShowBottomWindowOption = rl_option?.visibility != View.GONE
                rl_option?.isGone = isShowBottomWindowOption
                ll_accept_hangup?.isGone = isShowBottomWindowOption
            }
        } else { //小屏幕切换成全屏
            val defaultDisplay = windowManager!!.defaultDisplay
            val mWindowWidth = defaultDisplay.width
            val mWindowHeight = defaultDisplay.height
            pnasCallLayoutParams!!.width = mWindowWidth
            pnasCallLayoutParams!!.height = mWindowHeight + getStatusBarHeight(mContext)
            pnasCallLayoutParams!!.x = 0
            pnasCallLayoutParams!!.y = 0
            windowManager?.updateViewLayout(pnasCallFloatView, pnasCallLayoutParams)
            iv_full?.visibility = View.VISIBLE
            rl_option?.visibility = View.VISIBLE
            fl_local_camera?.visibility = View.VISIBLE
            ll_accept_hangup?.visibility = View.VISIBLE
            if (callSession!!.isBeforeConfirmed) {
                rl_waiting?.visibility = View.VISIBLE
                rl_calling?.visibility = View.GONE
            } else {
                rl_waiting?.visibility = View.GONE
                rl_calling?.visibility = View.VISIBLE
            }
            if (callSession!!.isVideoCall()) {
                rl_video?.visibility = View.VISIBLE
                iv_switch_camera?.visibility = View.VISIBLE
                // Flag 2 puts both renders back in the frames as the current swap state has them.
                resetCameraScreen(2, pnasCallFloatView!!)
            } else {
                rl_video?.visibility = View.GONE
                iv_switch_camera?.visibility = View.GONE
            }
        }
    }
}
