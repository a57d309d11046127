/*
 * Keeps a registry of floating windows, keyed by each window's key string, and routes every
 * attach, detach and layout update through the system WindowManager. addView attaches the view
 * first and records it only when that succeeds, removeView detaches it and forgets it, and
 * updateView reapplies the window's current params. The single instance is built lazily under a
 * lock from the application context. The map itself has no locking.
 */
package com.talrovo.ds4000pro.widget.floating

import android.content.Context
import android.view.WindowManager
import com.talrovo.ds4000pro.App
import kotlin.LazyThreadSafetyMode

class FloatingManager private constructor(context : Context){
    private var mWindowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private val floatings = HashMap<String, FloatingWindow>()

    companion object{
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            FloatingManager(App.get()!!)
        }
    }

    fun getFloating(key : String) : FloatingWindow?{
        return floatings[key]
    }

    fun getAllFloating() : Collection<FloatingWindow>{
        return floatings.values
    }

    /**
     * filter copies the matches into a new list before any remove runs, so removeView can delete
     * map entries without altering the collection being iterated.
     */
    fun removeIf(w : (t :FloatingWindow)->Boolean){
        floatings.values.filter { w(it) }.forEach {
            it.remove()
        }
    }

    fun addView(floating : FloatingWindow) : Boolean{
        return try {
            // A duplicate key returns false without touching the WindowManager, because this
            // return leaves addView directly.
            if(floatings.containsKey(floating.key)){
                return false
            }
            mWindowManager.addView(floating.mView, floating.mParams)
            // The window is recorded only after the system accepted it, so a throwing addView
            // leaves the map unchanged.
            floatings[floating.key] = floating
            true
        }catch (e : Exception){
            e.printStackTrace()
            false
        }
    }

    fun removeView(floating : FloatingWindow) : Boolean{
        return try {
            mWindowManager.removeView(floating.mView)
            // If removeView throws, this line is skipped, the entry stays registered and the
            // caller gets false.
            floatings.remove(floating.key)
            true
        }catch (e : Exception){
            e.printStackTrace()
            false
        }
    }

    fun updateView(floating : FloatingWindow) : Boolean{
        return try {
            mWindowManager.updateViewLayout(floating.mView, floating.mParams)
            true
        }catch (e : Exception){
            e.printStackTrace()
            false
        }
    }
}
