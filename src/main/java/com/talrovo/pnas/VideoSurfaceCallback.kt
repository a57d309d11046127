/*
 * Passes the holder's surface to PnasCallUtil for slot flag when the surface is created and again
 * on every size or format change. It passes null when the surface is destroyed.
 */
package com.talrovo.pnas

import android.view.SurfaceHolder
import com.mpttpnas.pnaslibraryapi.PnasCallUtil

/**
 * 视频画面：flag = 0 本地预览，1 远端图像。Surface 可用时交给 SDK，销毁时解除。
 */
class VideoSurfaceCallback(val flag: Int) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        PnasCallUtil.getInstance().setVideoSurface(flag, holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        PnasCallUtil.getInstance().setVideoSurface(flag, holder.surface)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        PnasCallUtil.getInstance().setVideoSurface(flag, null)
    }
}
