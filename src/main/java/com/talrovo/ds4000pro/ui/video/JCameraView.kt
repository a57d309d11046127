package com.talrovo.ds4000pro.ui.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 拍照/录像视图（activity_camera 的 jcameraview），预览画面放在其中
 */
class JCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
