/*
 * Base for dialogs that builds content in onCreate in a fixed order, first initContentView and
 * then onViewCreated, and sizes its window in onStart. Subclasses set width, height, gravity,
 * dimAmount or backgroundRes, normally in an init block, and initWindow copies those fields onto
 * the window.
 */
package com.talrovo.ds4000pro.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDialog
import com.talrovo.ds4000pro.R

abstract class BaseDialog : AppCompatDialog {
    protected var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    protected var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
    protected var gravity: Int = Gravity.CENTER

    /** 背景色透明度 */
    protected var dimAmount: Float = 0.5f

    /** 背景 */
    @DrawableRes
    protected var backgroundRes: Int = R.drawable.wx_bg_transparent

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        onViewCreated()
    }

    override fun onStart() {
        super.onStart()
        // The window is reconfigured on every start, so field changes made after creation take
        // effect the next time the dialog is shown.
        window?.let { initWindow(it) }
    }

    open fun initWindow(w: Window) {
        val attributes = w.attributes.apply {
            width = this@BaseDialog.width
            height = this@BaseDialog.height
            gravity = this@BaseDialog.gravity
        }
        w.setDimAmount(dimAmount)
        w.attributes = attributes
        w.setBackgroundDrawableResource(backgroundRes)
        // Zero decor padding so the given width and height reach the content edge.
        w.decorView.setPadding(0, 0, 0, 0)
    }

    abstract fun initContentView()

    abstract fun onViewCreated()
}
