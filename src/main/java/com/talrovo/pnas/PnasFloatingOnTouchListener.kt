/*
 * Lets a floating window be dragged by touch while still letting short taps through as clicks.
 * Each move shifts the window's layout params by the raw pointer delta, clamps them inside
 * maxWidth by maxHeight, and pushes them to the WindowManager. A drag is recorded once the pointer
 * strays more than 15 pixels from the down point, and on release the touch is consumed for drags
 * and long presses.
 */
package com.talrovo.pnas

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import kotlin.math.abs

/**
 * 可以移动，可以判断点击事件
 */
class PnasFloatingOnTouchListener(
    val layoutParams: WindowManager.LayoutParams,
    val windowManager: WindowManager,
    val maxWidth: Int,
    val maxHeight: Int
) : View.OnTouchListener {

    private var isMove = false
    private var x = 0
    private var y = 0
    private var downX = 0
    private var downY = 0
    /**
     * Threshold in raw pixels: a pointer 16 px from the down point on either axis counts as a
     * drag.
     */
    private val min = 15
    private var mDownTime: Long = 0
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                x = event.rawX.toInt()
                y = event.rawY.toInt()
                downX = x
                downY = y
                isMove = false
                mDownTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                val nowX = event.rawX.toInt()
                val nowY = event.rawY.toInt()
                // Deltas are taken from the previous event, not from the down point, so a pointer
                // going from 100 to 108 moves the window 8 px.
                val movedX = nowX - x
                val movedY = nowY - y
                x = nowX
                y = nowY
                layoutParams.x = layoutParams.x + movedX
                layoutParams.y = layoutParams.y + movedY
                if (layoutParams.x < 0) {
                    layoutParams.x = 0
                }
                if (layoutParams.x + layoutParams.width > maxWidth) {
                    layoutParams.x = maxWidth - layoutParams.width
                }
                if (layoutParams.y < 0) {
                    layoutParams.y = 0
                }
                if (layoutParams.y + layoutParams.height > maxHeight) {
                    layoutParams.y = maxHeight - layoutParams.height
                }
                windowManager.updateViewLayout(view, layoutParams)
                if (!isMove && isMove(event.rawX, event.rawY)) {
                    isMove = true
                }
            }

            MotionEvent.ACTION_UP -> {
                // A drag, or a press held over 200 ms, is consumed and does not fire a click.
                // Shorter presses that stay in place fall through as clicks.
                return isMove || System.currentTimeMillis() - mDownTime > 200
            }
        }
        // Down and move events return false so the view still sees them for its own click
        // handling.
        return false
    }

    private fun isMove(mX: Float, mY: Float): Boolean {
        return abs(mX - downX) > min || abs(mY - downY) > min
    }
}
