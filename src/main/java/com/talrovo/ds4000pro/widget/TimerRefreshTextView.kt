/*
 * A refreshTask reposts itself every second while the view is attached. Attaching restarts it,
 * detaching removes it, and setOnRefresh swaps the block and runs it at once.
 */
package com.talrovo.ds4000pro.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 计时文本：setOnRefresh 的代码块立即执行一次，之后在控件显示于窗口期间每秒执行一次
 */
class TimerRefreshTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var onRefresh: (() -> Unit)? = null

    private val refreshTask = object : Runnable {
        override fun run() {
            onRefresh?.invoke()
            // The chain ends once the view is detached, and onAttachedToWindow starts it again.
            if (isAttachedToWindow) postDelayed(this, 1000)
        }
    }

    fun setOnRefresh(block: () -> Unit) {
        onRefresh = block
        // Pending posts are removed first, so only one one-second chain runs at a time.
        removeCallbacks(refreshTask)
        refreshTask.run()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(refreshTask)
        if (onRefresh != null) refreshTask.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(refreshTask)
        super.onDetachedFromWindow()
    }
}
