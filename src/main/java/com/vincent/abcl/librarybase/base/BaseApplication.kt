/*
 * Stores the application object in a static field during onCreate and registers
 * ActivityLifecycleListener to follow every activity of the process.
 */
package com.vincent.abcl.librarybase.base

import android.app.Application

open class BaseApplication : Application() {

    companion object {
        /** Started, not yet stopped activities (kept by ActivityLifecycleListener). */
        var count = 0

        private var sInstance: BaseApplication? = null

        /**
         * Null before onCreate has run.
         */
        fun getInstance(): BaseApplication? = sInstance
    }

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        registerActivityLifecycleCallbacks(ActivityLifecycleListener())
    }
}
