/*
 * Checks under Robolectric that the key receiver registered at application start forwards only the
 * matching broadcast action to DreamManager.onkeyDown.
 */
package com.talrovo.pnas

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DreamManagerTest {

    /** App.onCreate → PnasManager.init registers the key receiver; a device key broadcast reaches onkeyDown. */
    @Test
    fun keyBroadcastReachesOnkeyDown() {
        val app = RuntimeEnvironment.getApplication()
        val keys = mutableListOf<String>()
        // onkeyDown is shared static state; the finally block resets it so later tests see no
        // handler.
        DreamManager.onkeyDown = { keys.add(it) }
        try {
            app.sendBroadcast(Intent("com.dream.api.keyEvent"))
            app.sendBroadcast(Intent("com.dream.api.otherEvent"))
            // Broadcasts are delivered on the main looper, which must run before the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("com.dream.api.keyEvent"), keys)
        } finally {
            DreamManager.onkeyDown = null
        }
    }
}
