/*
 * Wraps an inflated layout as an overlay window with its own lifecycle, so observers bound to it
 * follow the window's attach and detach. At construction the params describe a non-focusable
 * overlay at the top-left that wraps its content. add, remove and update hand the window to the
 * shared FloatingManager. add drives the registry through create, start and resume, and remove
 * drives it through pause, stop and destroy.
 */
package com.talrovo.ds4000pro.widget.floating

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager.LayoutParams
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.talrovo.ds4000pro.App
import com.haoge.easyandroid.easy.EasyLog

open class FloatingWindow(
    @LayoutRes layoutId : Int
) : LifecycleOwner {
    val mLifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    val mView: View = LayoutInflater.from(App.get()).inflate(layoutId, null, false)
    var mParams : LayoutParams = LayoutParams()

    /**
     * Unless toString is overridden, each instance gets its own key. A subclass that returns a
     * fixed string allows only one such window in the manager at a time.
     */
    open val key : String
        get() {
        return toString()
    }

    var isAdded = false

    /**
     * This runs after the property initializers above, so mParams already exists. A subclass init
     * block runs later and can overwrite these values.
     */
    init {
        initLayoutParams()
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    open fun add(){
        // isAdded records whether the manager accepted the window. The lifecycle events below are
        // sent either way.
        isAdded = FloatingManager.instance.addView(this)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    open fun remove(){
        EasyLog.DEFAULT.i("FloatingWindow remove $this")
        FloatingManager.instance.removeView(this)
        isAdded = false
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    open fun update(){
        FloatingManager.instance.updateView(this)
    }

    private fun initLayoutParams(){
        mParams.apply {
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
            // TYPE_APPLICATION_OVERLAY exists only from API 26, so older releases use TYPE_PHONE.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                type = LayoutParams.TYPE_APPLICATION_OVERLAY
            }else{
                type = LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            // The window never takes input focus, so key input keeps going to whatever is
            // underneath.
            flags = LayoutParams.FLAG_NOT_FOCUSABLE
            width = LayoutParams.WRAP_CONTENT
            height = LayoutParams.WRAP_CONTENT
        }
    }
}
