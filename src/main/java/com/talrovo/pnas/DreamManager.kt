/*
 * Initialises the com.dream.api SDK and registers a local receiver for its key-event broadcast.
 * Each broadcast is logged, its action string is passed to onkeyDown, and the action is shown as a
 * toast.
 */
package com.talrovo.pnas

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

object DreamManager {
    internal fun log(msg: String?) {
        Log.d("DreamManager", msg ?: "")
    }

    /**
     * Set by callers to react to key broadcasts; while it is null, broadcasts are only logged and
     * toasted.
     */
    var onkeyDown: ((action: String) -> Unit)? = null
    fun setKeyListener(context: Context) {
        com.dream.api.manager.SDKManager.init(context)

        val localBroadcastManager =
            com.dream.api.broadcast.LocalBroadcastManager.getInstance(context)
        localBroadcastManager.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                log("action ${intent?.action}")
                onkeyDown?.invoke(intent?.action ?: "")
                com.mptt.videoplugin.modules.uvc.utils.ToastUtils.showMessage(
                    context,
                    intent?.action ?: ""
                );
            }

        }, IntentFilter("com.dream.api.keyEvent"))

    }
}
