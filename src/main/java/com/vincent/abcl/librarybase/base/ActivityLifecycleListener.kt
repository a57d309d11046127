/*
 * Tracks activities for the whole app: each creation adds the activity to AppManager and each
 * destruction removes it, while starts and stops raise and lower BaseApplication.count, and every
 * start also posts an ActivityStart event on RxBus.
 */
package com.vincent.abcl.librarybase.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vincent.abcl.librarybase.event.ActivityStart
import com.vincent.abcl.librarybase.event.RxBus
import com.vincent.abcl.librarybase.utils.AppManager

internal class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppManager.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        BaseApplication.count++
        RxBus.post(ActivityStart())

    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // Undoes the increment from onActivityStarted, so after two starts and one stop the count
        // sits one above where it began.
        BaseApplication.count--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        AppManager.removeActivity(activity)
    }
}
