/*
 * Drives TestPnasActivity, a screen of direct call controls, through login, group listing,
 * outgoing and incoming calls, PTT, a camera switch, a key broadcast and a standby group change.
 * Each call step is checked through tvCallInfo, which shows the remote number and the call state
 * as number:state. The accept button is checked alongside it and is enabled only while an incoming
 * call waits.
 */
package com.talrovo.pnas

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.mpttpnas.pnaslibraryapi.PnasCallUtil
import com.mpttpnas.pnaslibraryapi.PnasStack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TestPnasActivityTest {
    @After
    fun tearDown() = endPnasTest()

    /** The PNAS test screen logs in, lists groups, calls, accepts, hangs up, talks, switches camera and shows keys. */
    @Test
    fun testScreenDrivesTheSdk() {
        val activity = Robolectric.buildActivity(TestPnasActivity::class.java).setup().get()
        val v = activity.window.decorView
        val call = v.findViewById<View>(R.id.loIncomingCall)
        val accept = v.findViewById<View>(R.id.btnAccept)
        // Lets pending start-up tasks run before login is clicked.
        idle(500)

        v.findViewById<View>(R.id.login).performClick()
        idle(1000)
        assertEquals("守护组：Group A", v.text(R.id.group))
        // Each group row is a plain TextView holding the group's name.
        assertEquals(listOf("Group A", "Group B"), rows(v.findViewById(R.id.list)).map { (it as TextView).text.toString() })

        // outgoing video call, hung up from the screen
        v.findViewById<TextView>(R.id.call_num).text = "1002"
        v.findViewById<View>(R.id.call).performClick()
        idle(500)
        assertTrue(call.isShown)
        // An outgoing call shows the same state 3 as the incoming one below, but accept stays
        // disabled.
        assertEquals("1002:3", v.text(R.id.tvCallInfo))
        assertFalse(accept.isEnabled)
        v.findViewById<View>(R.id.btnHangup).performClick()
        idle(100)
        assertFalse(call.isShown)

        // incoming call, accepted
        PnasStack.get().incomingCall("1003", 0)
        idle(500)
        assertEquals("1003:3", v.text(R.id.tvCallInfo))
        assertTrue(accept.isEnabled)
        accept.performClick()
        idle(500)
        // Accepting moves the state from 3 to 5 and disables accept again.
        assertEquals("1003:5", v.text(R.id.tvCallInfo))
        assertFalse(accept.isEnabled)
        v.findViewById<View>(R.id.btnHangup).performClick()
        idle(100)

        // PTT held: talks on the standby group
        val ptt = v.findViewById<View>(R.id.ptt)
        ptt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle(1000)
        // The button is green while held and turns back to its idle color on release; 9001 is
        // called because Group A is the standby group here.
        assertEquals(0xFF33FF33.toInt(), (ptt.background as ColorDrawable).color)
        assertEquals("9001:5", v.text(R.id.tvCallInfo))
        ptt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(0xFFFF8272.toInt(), (ptt.background as ColorDrawable).color)
        assertFalse(PnasManager.isOutPTT)

        // camera switch, shown with the next refresh of the camera id
        val camera = PnasCallUtil.getInstance().cameraId
        v.findViewById<View>(R.id.switch_camera).performClick()
        // 2.1 s lets the screen's next camera-id refresh show the new id as the button's label.
        idle(2100)
        assertEquals("摄像头id${1 - camera}", v.text(R.id.switch_camera))

        // a device key broadcast
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.dream.api.keyEvent"))
        idle(100)
        // The key receiver writes the broadcast action into this view.
        assertEquals("com.dream.api.keyEvent", v.text(R.id.action))

        // a tap on a group row makes it the standby group
        rows(v.findViewById(R.id.list))[1].performClick()
        idle(1000)
        assertEquals("守护组：Group B", v.text(R.id.group))
        rows(v.findViewById(R.id.list))[0].performClick()
        idle(1000)
        assertEquals("守护组：Group A", v.text(R.id.group))
    }
}
