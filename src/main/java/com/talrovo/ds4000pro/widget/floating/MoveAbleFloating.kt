/*
 * Makes a floating window draggable. A touch listener on the root view moves the window with the
 * finger, clamps it to the screen and pushes each position through update. A press that stays
 * within touchSlop pixels of where it started becomes a click on release. Gravity is switched to
 * END|TOP, so x counts in from the right edge. Subclasses receive every new position through
 * onLocationUpdate.
 */
package com.talrovo.ds4000pro.widget.floating

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.annotation.LayoutRes
import com.talrovo.ds4000pro.App
import com.haoge.easyandroid.easy.EasyLog
import kotlin.math.abs

open class MoveAbleFloating(@LayoutRes layoutId : Int) : FloatingWindow(layoutId) {
    /**
     * Last* holds the previous event's raw position for per-move deltas, and Start* holds the
     * press point for the slop test.
     */
    private var mLastTouchX = 0
    private var mLastTouchY = 0
    private var mTouchStartX = 0
    private var mTouchStartY = 0
    private var isMove = false
    /**
     * touchSlop is compared against raw screen pixels, not dp.
     */
    private val touchSlop = 15

    private val mOnTouchListener = View.OnTouchListener { v, event ->
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                mTouchStartX = event.rawX.toInt()
                mTouchStartY = event.rawY.toInt()
                mLastTouchX = mTouchStartX
                mLastTouchY = mTouchStartY
                isMove = false
            }

            MotionEvent.ACTION_UP -> {
                if (!isMove){
                    // The listener returns true and consumes every event, so a click is dispatched
                    // here only when the finger never left the touchSlop range.
                    v.performClick()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // With END gravity, x is an offset from the right edge. Moving the finger 20 px
                // right lowers x by 20, while y grows with downward motion.
                mParams.x -= event.rawX.toInt() - mLastTouchX
                mParams.y += event.rawY.toInt() - mLastTouchY

                mLastTouchX = event.rawX.toInt()
                mLastTouchY = event.rawY.toInt()
                // Example: on a 1080 px wide screen with a 200 px view, x stays within 0..880. A
                // view wider than the screen gives a negative upper bound, which coerceAtLeast
                // then lifts to 0.
                val maxWidth = App.instance!!.resources.displayMetrics.widthPixels//屏幕最大宽
                val maxHeight = App.instance!!.resources.displayMetrics.heightPixels//屏幕最大高
                //获取每次新的坐标位置
                mParams.x = mParams.x.coerceAtMost(maxWidth - mView.width).coerceAtLeast(0)//让控件刚好只能在屏幕范围内移动
                mParams.y = mParams.y.coerceAtMost(maxHeight - mView.height).coerceAtLeast(0)

                // Receives the coordinates after clamping, before the window is relaid out.
                onLocationUpdate(mParams.x, mParams.y)
                EasyLog.DEFAULT.e("fffffff ${mParams.y},$maxHeight, ${mView.height}")
                update()
                // The window follows the finger from the first move. The slop test only latches
                // isMove once, which cancels the click on release.
                if(!isMove && isMove(event.rawX, event.rawY)){
                    isMove = true
                }
            }
        }
        // Returning true consumes every event, including DOWN, so the view keeps receiving the
        // rest of the gesture.
        true
    }

    private fun isMove(x : Float, y : Float) : Boolean{
        return abs(x - mTouchStartX) > touchSlop || abs(y - mTouchStartY) > touchSlop
    }

    open fun onLocationUpdate(x : Int, y : Int){

    }

    init {
        // This runs after FloatingWindow's init, so it replaces the START|TOP gravity set there.
        mParams.gravity = Gravity.END or Gravity.TOP
        mView.setOnTouchListener(mOnTouchListener)
    }
}
