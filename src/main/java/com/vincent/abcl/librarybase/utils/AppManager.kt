package com.vincent.abcl.librarybase.utils

import android.app.Activity
import java.util.Stack

/**
 * The app's activities, oldest first.
 */
object AppManager {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /** The newest activity; throws when there is none. */
    fun currentActivity(): Activity = activityStack.lastElement()

    /** Finishes every activity; the process keeps running. */
    fun appExit() {
        activityStack.toList().forEach { if (!it.isFinishing) it.finish() }
        activityStack.clear()
    }
}
