/*
 * Lets a floating window be dragged by touch while still reporting taps. Each move shifts the
 * WindowManager layout by the finger's delta, clamps it inside maxWidth by maxHeight and reapplies
 * it. A gesture counts as a drag once the finger strays more than min pixels from the down point,
 * and an up without a drag triggers performClick. Every touch action is passed to callback once.
 */
package com.talrovo.pnas

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

class PnasPttFloatingOnTouchListener(
    val layoutParams: WindowManager.LayoutParams,
    val windowManager: WindowManager,
    val maxWidth: Int,
    val maxHeight: Int,
    val callback: (action: Int) -> Unit
) : View.OnTouchListener {

    /**
     * Set once a gesture moves more than min from where it went down; reset on the next down.
     */
    private var isMove = false
    private val min = 15
    private var x = 0
    private var y = 0
    private var downX = 0
    private var downY = 0
    private var mDownTime = 0L
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used so the deltas stay correct while the window
                // itself moves under the finger.
                x = event.rawX.toInt()
                y = event.rawY.toInt()
                downX = x
                downY = y
                isMove = false
                mDownTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX.toInt()
                val newY = event.rawY.toInt()

                val distanceX = newX - x
                val distanceY = newY - y

                x = newX
                y = newY

                layoutParams.x += distanceX
                layoutParams.y += distanceY

                // Clamping keeps the window inside the given bounds. For example, with maxWidth
                // 1080 and width 200, an x of 950 becomes 880.
                if (layoutParams.x < 0) {
                    layoutParams.x = 0
                }

                if ((layoutParams.x + layoutParams.width) > maxWidth) {
                    layoutParams.x = maxWidth - layoutParams.width
                }

                if (layoutParams.y < 0) {
                    layoutParams.y = 0
                }

                if ((layoutParams.y + layoutParams.height) > maxHeight) {
                    layoutParams.y = maxHeight - layoutParams.height
                }

                windowManager.updateViewLayout(view, layoutParams)
                // Distance is measured from the down point, not from the last move, so a slow drag
                // still adds up past min. For example, down at 100 and now at 110 is a distance of
                // 10, which still counts as a tap.
                if (!isMove && isMove(event.rawX, event.rawY)) {
                    isMove = true
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!isMove) {
                    view.performClick()
                }
                callback(event.action)
                // Consumes the up only when the press lasted over 200 ms: 250 ms returns true and
                // 150 ms returns false.
                return when (System.currentTimeMillis() - this.mDownTime > 200) {
                    true -> true
                    else -> false
                }
            }
        }
        // Down, move and any other action reach callback here and return false.
        callback(event.action)
        return false
    }

    /**
     * 是否移动了
     */
    private fun isMove(mX: Float, mY: Float): Boolean {
        return Math.abs(mX - downX) > min || Math.abs(mY - downY) > min
    }
}
