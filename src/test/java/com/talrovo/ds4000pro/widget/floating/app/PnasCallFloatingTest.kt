/*
 * Tests the PnasCallFloating window that shows PNAS call state, with PnasStack driving calls
 * through PnasManager. Before each test MainActivity is started, since it watches call state and
 * opens the window, and account 1001 logs in. The stack's steps run on the main looper, so the
 * tests idle in multiples of PnasStack.STEP_MS to let them happen. window() binds whatever view is
 * registered under PnasCallFloating.TAG at that moment, and returns null once the floating has
 * been removed. Teardown logs out and waits before closing the activities.
 */
package com.talrovo.ds4000pro.widget.floating.app

import android.content.Intent
import android.os.Looper
import android.view.View
import com.mpttpnas.pnaslibraryapi.PnasCallUtil
import com.mpttpnas.pnaslibraryapi.PnasStack
import com.talrovo.ds4000pro.databinding.FloatingPnasCallBinding
import com.talrovo.ds4000pro.ui.PnasChatActivity
import com.talrovo.ds4000pro.ui.closeMains
import com.talrovo.ds4000pro.ui.startMain
import com.talrovo.ds4000pro.widget.floating.FloatingManager
import com.talrovo.pnas.PnasManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PnasCallFloatingTest {

    /**
     * Advances only the main looper clock, on which the stack's steps are scheduled.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Binds the view already registered rather than inflating a new one, so the returned binding
     * reflects the live window.
     */
    private fun window(): FloatingPnasCallBinding? =
        FloatingManager.instance.getFloating(PnasCallFloating.TAG)?.let { FloatingPnasCallBinding.bind(it.mView) }

    /** MainActivity watches the calls for the window; the account logs in as the page would. */
    @Before
    fun login() {
        startMain()
        idleFor(PnasStack.STEP_MS)
        PnasManager.login("1001", "1001")
        idleFor(3 * PnasStack.STEP_MS)
    }

    @After
    fun logout() {
        PnasManager.loginOut()
        idleFor(3 * PnasStack.STEP_MS)
        closeMains()
    }

    /** An outgoing video call shows the window through states 1..5, the timer runs from 5; tap opens the chat screen. */
    @Test
    fun outgoingCallShowsWindowWithTimerAndOpensChat() {
        // call returns a positive call id when the call is placed; idle(0) runs the posted work
        // that shows the window.
        assertTrue(PnasManager.call("1002", true) > 0)
        idleFor(0)
        val vb = window()!!
        assertTrue(vb.root.isAttachedToWindow)
        assertEquals("正在等待对方接收邀请...", vb.describe.text.toString())
        assertEquals(View.GONE, vb.accept.visibility)
        assertEquals(View.GONE, vb.time.visibility)

        // One step plus the ring time moves the call to the established state, where the timer
        // appears.
        idleFor(PnasStack.STEP_MS + PnasStack.RING_MS)
        assertEquals("呼叫已建立", vb.describe.text.toString())
        assertEquals(View.VISIBLE, vb.time.visibility)
        assertEquals("00:00", vb.time.text.toString())
        // The window times the call with System.currentTimeMillis, which the looper clock does not move.
        Thread.sleep(1100)
        idleFor(1000)
        // Any value from 1 to 9 seconds is accepted, since the real clock, not the looper, sets
        // the elapsed time.
        assertTrue(vb.time.text.toString(), vb.time.text.matches(Regex("00:0[1-9]")))

        assertEquals(View.VISIBLE, vb.switchCamera.visibility)
        val camera = PnasCallUtil.getInstance().cameraId
        vb.switchCamera.performClick()
        // The switch changes the camera id held by PnasCallUtil.
        assertNotEquals(camera, PnasCallUtil.getInstance().cameraId)

        // The window is inflated with the application context: the intent needs FLAG_ACTIVITY_NEW_TASK.
        vb.root.performClick()
        // The chat start is recorded on the application, since it was started from the application
        // context.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PnasChatActivity::class.java.name, intent.component!!.className)
        val chat = Robolectric.buildActivity(PnasChatActivity::class.java, intent).setup().get()
        assertEquals("Radio 1002", chat.findViewById<android.widget.TextView>(com.talrovo.ds4000pro.R.id.title).text.toString())

        // Hanging up removes the floating, detaches its view and finishes the chat screen opened
        // above.
        vb.off.performClick()
        idleFor(0)
        assertNull(FloatingManager.instance.getFloating(PnasCallFloating.TAG))
        assertTrue(!vb.root.isAttachedToWindow)
        assertTrue(chat.isFinishing)
    }

    /** An incoming call shows accept until it is accepted; the window goes when the far end is hung up. */
    @Test
    fun incomingCallAcceptAndHangup() {
        // The stack simulates a call arriving from 1003; the returned id is used below to end it
        // from the other side.
        val callId = PnasStack.get().incomingCall("1003", 0)
        idleFor(PnasStack.STEP_MS)
        val vb = window()!!
        assertEquals(View.VISIBLE, vb.accept.visibility)
        assertEquals("邀请你进行语音通话", vb.describe.text.toString())

        vb.accept.performClick()
        idleFor(PnasStack.STEP_MS)
        assertEquals(View.GONE, vb.accept.visibility)
        assertEquals(View.VISIBLE, vb.time.visibility)
        // No camera switch on this call, unlike the video call above.
        assertEquals(View.GONE, vb.switchCamera.visibility)

        // hangupCall returns 0 here; idle(0) lets the window react and remove itself.
        assertEquals(0, PnasManager.hangupCall(callId, 0))
        idleFor(0)
        assertNull(window())
    }
}
