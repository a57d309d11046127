/*
 * Base screen that sets the status bar colour and locks portrait unless isOrientation is false by
 * the time onCreate runs. It then runs a fixed setup order: initParam, initContentView,
 * setContentView, initWaterMarker, initView and initData. Subclasses supply the layout id and view
 * setup. When reload is true, initData moves from onCreate to every onResume. Helpers show, hide
 * or toggle the soft keyboard for a given view.
 */
package com.vincent.abcl.librarybase.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.vincent.abcl.librarybase.R
import com.vincent.abcl.librarybase.utils.StatusBarUtil

abstract class BaseActivity : AppCompatActivity() {

    var isOrientation = true
    var reload: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.main_color), 0)
        if (isOrientation)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initParam()
        // A layout id of zero skips content, watermark, view and data setup entirely;
        // initContentView is called again to get the id actually set, so it must return the same
        // value both times.
        if (initContentView(savedInstanceState) != 0) {
            setContentView(initContentView(savedInstanceState))
            initWaterMarker("")
            initView()
            // With reload true, data loading is left to onResume, which follows onCreate, so data
            // loads at start and again on each return to the screen.
            if (!reload)
                initData()
        }
    }

    open fun initParam() {

    }

    open fun initWaterMarker(marker: String, isShow: Boolean = true) {
    }

    abstract fun initContentView(savedInstanceState: Bundle?): Int

    abstract fun initView()

    open fun initData() {

    }

    override fun onResume() {
        super.onResume()
        if (reload) initData()
    }

    fun showKeyboard(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputManager != null) {
            // Focus is requested first so the soft keyboard has a view to attach its input to.
            view.requestFocus()
            inputManager.showSoftInput(view, 0)
        }
    }

    /**
     * 无论是否为根 Activity，都将任务移到后台
     */
    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        return super.moveTaskToBack(true)
    }


    fun hideKeyboard(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }


    fun toggleSoftInput(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager?.toggleSoftInput(0, 0)
    }
}
