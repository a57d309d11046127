/*
 * Asks the call library to switch cameras when the bound view is tapped.
 */
package com.talrovo.pnas

import android.view.View
import com.mpttpnas.pnaslibraryapi.PnasCallUtil

/**
 * 切换摄像头点击事件
 */
object SwitchCameraClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        PnasCallUtil.getInstance().switchCamera()
    }
}
