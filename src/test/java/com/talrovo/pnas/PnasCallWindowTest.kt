package com.talrovo.pnas

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.mpttpnas.pnaslibraryapi.PnasCallUtil
import com.mpttpnas.pnaslibraryapi.PnasStack
import com.mpttpnas.pnaslibraryapi.callback.FloorStateChangedCallbackEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PnasCallWindowTest {
    @After
    fun tearDown() = endPnasTest()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Polls the call timer, which ticks on a coroutine in real time, until it shows text. */
    private fun awaitTimer(text: String) {
        val end = System.currentTimeMillis() + 5000
        while (tv_real_time!!.text.toString() != text && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle(10)
        }
        assertEquals(text, tv_real_time!!.text.toString())
    }

    /** A quick touch: down at the first point, moving through the middle ones, up at the last. */
    private fun touch(vararg at: Float, send: (MotionEvent) -> Boolean) {
        at.forEachIndexed { i, p ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; at.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            send(MotionEvent.obtain(0, 0, action, p, p, 0))
        }
        idle(100)
    }

    /** The floating call window and the PTT window follow the call state events of the SDK. */
    @Test
    fun floatingWindowsFollowTheCall() {
        val home = startHome()
        val w = pnasCallFloatView!!
        val screenWidth = home.windowManager.defaultDisplay.width
        assertEquals(1, pnasCallLayoutParams!!.width)

        // incoming voice call: waiting, with accept
        PnasStack.get().incomingCall("1002", 0)
        idle(1000)
        assertTrue(w.shown(R.id.rl_waiting) && w.shown(R.id.rtv_accept))
        assertEquals("Radio 1002(1002)", w.text(R.id.tv_waiting_title))
        assertEquals("邀请您进行语音通话...", w.text(R.id.tv_waiting_title_tips))
        assertEquals(screenWidth, pnasCallLayoutParams!!.width)

        // accepted: talking, with the timer running
        w.findViewById<View>(R.id.rtv_accept).performClick()
        idle(1000)
        assertTrue(w.shown(R.id.rl_calling) && !w.shown(R.id.rl_waiting) && !w.shown(R.id.rtv_accept))
        assertEquals("语音通话中", w.text(R.id.tv_title_tips))
        awaitTimer("00:00:01")
        awaitTimer("00:00:02")

        // shrink to the small timer window: a drag only moves it, a tap on it goes back to full screen
        w.findViewById<View>(R.id.iv_full).performClick()
        assertEquals(280, pnasCallLayoutParams!!.width)
        assertTrue(w.shown(R.id.rl_calling_voice_zoom_in) && !w.shown(R.id.iv_full))
        idle(100)
        val y = pnasCallLayoutParams!!.y
        touch(5f, 100f, 100f) { w.dispatchTouchEvent(it) }
        assertEquals(y + 95, pnasCallLayoutParams!!.y)
        assertEquals(280, pnasCallLayoutParams!!.width)
        touch(50f, 50f) { w.dispatchTouchEvent(it) }
        assertEquals(screenWidth, pnasCallLayoutParams!!.width)
        assertTrue(w.shown(R.id.iv_full) && w.shown(R.id.rl_calling))

        // the hang-up confirmation: cancel keeps the call, confirm ends it and collapses the window
        val dialog = w.findViewById<View>(R.id.rl_hangup_dialog)
        dialog.visibility = View.VISIBLE
        w.findViewById<View>(R.id.rtv_dialog_cancel).performClick()
        idle(500)
        assertEquals(View.GONE, dialog.visibility)
        assertEquals(5, PnasManager.callStateChangedEvent.value!!.callSession.callState)
        dialog.visibility = View.VISIBLE
        w.findViewById<View>(R.id.rtv_dialog_confirm).performClick()
        idle(500)
        assertEquals(View.GONE, dialog.visibility)
        assertTrue(PnasManager.callStateChangedEvent.value!!.callSession.isAfterEnded)
        assertEquals(1, pnasCallLayoutParams!!.width)

        // outgoing video call: waiting without accept, then talking with both pictures and the camera switch
        PnasManager.call("1003", true)
        idle(500)
        assertTrue(w.shown(R.id.rl_waiting) && !w.shown(R.id.rtv_accept) && w.shown(R.id.iv_switch_camera))
        assertEquals("正在等待对方接受视频通话...", w.text(R.id.tv_waiting_title_tips))
        idle(2500)
        assertTrue(w.shown(R.id.rl_calling) && w.shown(R.id.rl_video))
        assertEquals(1, w.findViewById<android.view.ViewGroup>(R.id.fl_remote_camera).childCount)
        assertEquals(1, w.findViewById<android.view.ViewGroup>(R.id.fl_local_camera).childCount)
        val camera = PnasCallUtil.getInstance().cameraId
        w.findViewById<View>(R.id.iv_switch_camera).performClick()
        assertEquals(1 - camera, PnasCallUtil.getInstance().cameraId)
        w.findViewById<View>(R.id.iv_full).performClick()
        assertEquals(200, pnasCallLayoutParams!!.width)
        w.findViewById<View>(R.id.rtv_hangup).performClick()
        idle(500)
        assertEquals(1, pnasCallLayoutParams!!.width)

        // a group call needs PTT: the PTT window shows and its touch presses and releases talk
        val pttWindow = rl_ptt_root!!.rootView
        assertFalse(rl_ptt_root!!.isShown)
        PnasManager.call("9001")
        idle(1000)
        assertTrue(rl_ptt_root!!.isShown)
        pttWindow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idle(100)
        assertTrue(isPttDown)
        assertEquals(FloorStateChangedCallbackEvent.FLOOR_GRANTED, PnasManager.floorStateChangedEvent.value!!.floorState)
        pttWindow.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle(100)
        assertFalse(isPttDown)
        assertEquals(FloorStateChangedCallbackEvent.FLOOR_IDLE, PnasManager.floorStateChangedEvent.value!!.floorState)
        PnasManager.hangup()
        idle(500)
        assertFalse(rl_ptt_root!!.isShown)

        // the PTT window's touch handling: a drag moves the window without a click, a tap clicks
        var clicks = 0
        val view = View(home).apply { setOnClickListener { clicks++ } }
        val params = WindowManager.LayoutParams(100, 100)
        home.windowManager.addView(view, params)
        val drag = PnasPttFloatingOnTouchListener(params, home.windowManager, 1000, 1000) {}
        touch(5f, 100f, 100f) { drag.onTouch(view, it) }
        assertEquals(95, params.x)
        assertEquals(0, clicks)
        touch(50f, 50f) { drag.onTouch(view, it) }
        assertEquals(1, clicks)
        home.windowManager.removeView(view)
    }
}
