/*
 * Hosts a full-size, centered SurfaceView whose surface events go to a VideoSurfaceCallback built
 * with the mode from the video_mode XML attribute.
 */
package com.talrovo.pnas.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.talrovo.pnas.R
import com.talrovo.pnas.VideoSurfaceCallback

class PnasVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val renderView: SurfaceView = SurfaceView(context)
    /**
     * Stays 1 when the view is created in code without attributes, or when the attribute is
     * absent.
     */
    private var mVideoMode = 1

    init {
        // The surface fills this view both ways.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        renderView.layoutParams = layoutParams
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.PnasVideoView, 0, 0)
            mVideoMode = typedArray.getInteger(R.styleable.PnasVideoView_video_mode, 1)
            typedArray.recycle()
        }
        // The mode is passed by value here, so it must be read first, and later changes to
        // mVideoMode do not reach the callback.
        renderView.holder.addCallback(VideoSurfaceCallback(mVideoMode))
        // Index 0 keeps the surface beneath any other children.
        addView(renderView, 0)
        renderView.visibility = View.VISIBLE
    }
}
