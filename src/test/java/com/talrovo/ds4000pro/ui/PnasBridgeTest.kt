/*
 * Calls the PNAS functions of MainActivity's jsbridge the way the page does and checks the JSON
 * each one loads back as a javascript: call. Answers come back at once, but events such as
 * registrationStateChanged and callStateChanged follow only as the main looper advances, so the
 * tests idle in multiples of PnasStack.STEP_MS. Each test gets a fresh MainActivity from open(),
 * and close() logs out before closing it, so a login does not carry over into the next test.
 */
package com.talrovo.ds4000pro.ui

import com.google.gson.JsonParser
import com.mpttpnas.pnaslibraryapi.PnasStack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlin.concurrent.thread

/** The PNAS functions of the page's `jsbridge` reach the SDK stand-in and answer the page's JS function. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class PnasBridgeTest {

    private lateinit var main: MainActivity
    private lateinit var web: RecordingWebView
    private lateinit var bridge: MainActivity.WebAppInterface

    /**
     * Moves the main looper's clock forward by ms and runs everything due by then; idleFor(0) runs
     * only what is already due.
     */
    private fun idleFor(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Calls the bridge as the page does, from the WebView's JavaScript thread, then lets the main thread run it. */
    private fun js(call: MainActivity.WebAppInterface.() -> Unit) {
        // join waits for the bridge call to return on its own thread, and idleFor(0) then runs
        // whatever it posted to the main thread. Only failures in that main-thread work reach the
        // test; an exception on the spawned thread does not.
        thread { bridge.call() }.join()
        idleFor(0)
    }

    /** The last answer to page function [name], as raw JSON. */
    private fun last(name: String): String =
        web.urls.last { it.startsWith("javascript:$name('") }.removePrefix("javascript:$name('").removeSuffix("')")

    private fun code(name: String) = JsonParser.parseString(last(name)).asJsonObject["code"].asInt

    /**
     * The callState inside the data object of the newest callStateChanged event.
     */
    private fun callState() = JsonParser.parseString(last("callStateChanged")).asJsonObject["data"].asJsonObject["callState"].asInt

    @Before
    fun open() {
        main = startMain()
        web = RecordingWebView.of(main.mVB.webView)
        bridge = web.getJavascriptInterface("jsbridge") as MainActivity.WebAppInterface
        // Gives start-up one PnasStack step on the main looper before the first call.
        idleFor(PnasStack.STEP_MS)
    }

    @After
    fun close() {
        // Logs out even if the test never logged in, then idles three steps so pending state
        // events run before the activity closes.
        js { logoutRhtx() }
        idleFor(3 * PnasStack.STEP_MS)
        closeMains()
    }

    @Test
    fun loginDirectoryAndLogout() {
        js { loginRhtx("1001", "1001") }
        // loginRhtx answers 1 at once, but isLoginRhtx still answers 0 until two steps have passed
        // and registrationStateChanged has reported 2.
        assertEquals(1, code("loginRhtx"))
        js { isLoginRhtx() }
        assertEquals(0, code("isLoginRhtx"))
        idleFor(2 * PnasStack.STEP_MS)
        assertEquals("""{"code":200,"data":2}""", last("registrationStateChanged"))
        js { isLoginRhtx() }
        assertEquals(1, code("isLoginRhtx"))

        js { getGroupListRhtx() }
        // The whole JSON text is compared, so the order of entries and the field names must match
        // exactly.
        assertEquals("""[{"groupGdn":"9001","groupName":"Group A"},{"groupGdn":"9002","groupName":"Group B"}]""", last("getGroupListRhtx"))
        js { getGroupContactList("9003") }
        assertEquals("""[{"udn":"1004","name":"Radio 1004"},{"udn":"1005","name":"Patrol 1005"}]""", last("getGroupContactList"))
        js { getDeviceListRhtx(2, 2) }
        assertEquals("""[{"udn":"1003","name":"Radio 1003"},{"udn":"1004","name":"Radio 1004"}]""", last("getDeviceListRhtx"))

        js { logoutRhtx() }
        assertEquals(1, code("logoutRhtx"))
        idleFor(PnasStack.STEP_MS)
        assertEquals("""{"code":200,"data":0}""", last("registrationStateChanged"))
        js { isLoginRhtx() }
        assertEquals(0, code("isLoginRhtx"))

        // A wrong password is refused by the server: the page hears state 3 and stays logged out.
        js { loginRhtx("1001", "wrong") }
        idleFor(PnasStack.STEP_MS)
        assertEquals("""{"code":200,"data":3}""", last("registrationStateChanged"))
        js { isLoginRhtx() }
        assertEquals(0, code("isLoginRhtx"))
    }

    @Test
    fun callsFloorPttAndHangups() {
        js { loginRhtx("1001", "1001") }
        idleFor(2 * PnasStack.STEP_MS)

        js { callUserRhtx("1002") }
        assertTrue(code("callUserRhtx") > 0)
        // The call state goes from 1 when dialled to 3 after one step, and to 6 on hangup.
        assertEquals(1, callState())
        idleFor(PnasStack.STEP_MS)
        assertEquals(3, callState())
        js { hangupRhtx() }
        assertEquals(1, code("hangupRhtx"))
        assertEquals(6, callState())

        js { videoCallRhtx("1003") }
        val video = code("videoCallRhtx")
        assertTrue(JsonParser.parseString(last("callStateChanged")).asJsonObject["data"].asJsonObject["callType"].asInt == 2)
        // An id other than the video call's gets -1 and leaves the call up; the right id gets 0,
        // and state 6 follows.
        js { hangupCallRhtx(video + 1, 0) }
        assertEquals(-1, code("hangupCallRhtx"))
        js { hangupCallRhtx(video, 0) }
        assertEquals(0, code("hangupCallRhtx"))
        assertEquals(6, callState())

        js { callGroupRhtx("9001") }
        // The group call's id is handed back to the floor functions as a string, and two steps
        // later the call reaches state 5.
        val group = code("callGroupRhtx")
        idleFor(2 * PnasStack.STEP_MS)
        assertEquals(5, callState())
        js { applyFloorRhtx(group.toString()) }
        assertEquals(0, code("applyFloorRhtx"))
        js { releaseFloorRhtx(group.toString()) }
        assertEquals(1, code("releaseFloorRhtx"))
        js { hangupRhtx() }

        // PTT on the standby group: both key edges answer through callGroupRhtx.
        js { pttDownRhtx() }
        assertEquals(0, code("callGroupRhtx"))
        idleFor(2 * PnasStack.STEP_MS)
        assertEquals(5, callState())
        js { pttUpRhtx() }
        assertEquals(0, code("callGroupRhtx"))
        js { hangupRhtx() }
        assertEquals(6, callState())
    }

    @Test
    fun nonNumericCallIdGetsNoAnswer() {
        val before = web.urls.size
        try {
            // The NumberFormatException is expected to reach the test through js; fail runs only
            // if nothing was thrown.
            js { applyFloorRhtx("abc") }
            fail("a non-numeric callId reaches toInt")
        } catch (e: NumberFormatException) {
        }
        // Only URLs added after the call are checked, so answers left over from start-up do not
        // count.
        assertTrue(web.urls.drop(before).none { it.startsWith("javascript:applyFloorRhtx(") })
    }
}
