/*
 * Robolectric tests run MainActivity against a PtyBoard pseudo-terminal whose port is set as
 * DS4000PSTN's serial port. They also exercise the device keys and the floating dial pad.
 * startOnBoard configures the port, starts the activity and fires the page-finished callback so
 * the SDK starts, then consumes the three frames the app writes on connecting. After that, each
 * test sends board frames built by boardFrame and reads the app's replies with expect, strictly in
 * the order they are written. Answers to the page are checked through the calls that
 * RecordingWebView records. The board is kept in a field so teardown can close it after the
 * activities and the SDK singleton are stopped.
 */
package com.talrovo.ds4000pro.ui

import android.view.KeyEvent
import android.view.View
import cn.galnofen.sdk.ds4000.pstn.PSTNSDK
import cn.galnofen.sdk.ds4000.pstn.PtyBoard
import cn.galnofen.sdk.ds4000.pstn.PtyBoard.appFrame
import cn.galnofen.sdk.ds4000.pstn.PtyBoard.boardFrame
import cn.galnofen.sdk.ds4000.pstn.`in`.DS4000PSTN
import com.talrovo.ds4000pro.R
import com.talrovo.ds4000pro.widget.floating.FloatingManager
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class PstnAndKeysTest {
    /**
     * Set only by startOnBoard; it stays null in tests that never use a board, which is why
     * close() uses a safe call.
     */
    private var board: PtyBoard? = null

    @After
    fun close() {
        // Activities go first, then the process-wide PSTNSDK instance is stopped so the next test
        // starts it afresh, and the pseudo-terminal is closed last.
        closeMains()
        PSTNSDK.getInstance().stop()
        board?.close()
    }

    /** MainActivity on a board played over a pseudo-terminal; the page has finished loading, so the SDK runs. */
    private fun startOnBoard(): MainActivity {
        val board = PtyBoard().also { board = it }
        DS4000PSTN.configSerialPort(board.port, 115200)
        val main = startMain()
        // The WebView never really loads a page, so the recorded client's onPageFinished is
        // invoked directly; the frames expected below are only written after this.
        RecordingWebView.of(main.mVB.webView).webViewClient.onPageFinished(main.mVB.webView, "http://localhost:9010/#/login")
        // onConnected: hang up, check the line, set the stored volume (3).
        expect(board, 0x60, 0, 0, 0)
        expect(board, 0x61, 0, 1)
        expect(board, 0x66, 0, 3)
        return main
    }

    /**
     * Builds the exact bytes the app should write for these group, sub and data values and reads
     * exactly that many bytes from the board. A frame written out of order therefore fails the
     * comparison; for example, expect(board, 0x66, 0, 3) reads one frame's length and compares it
     * with the volume frame.
     */
    private fun expect(board: PtyBoard, vararg groupSubData: Int) {
        val frame = appFrame(*groupSubData)
        assertArrayEquals(frame, board.read(frame.size))
    }

    /**
     * Every answer the app sent to the page under jsbridgs_b, in call order; the tests pick
     * answers by position in this list.
     */
    private fun jsbridge(main: MainActivity) = RecordingWebView.of(main.mVB.webView).calls("jsbridgs_b")

    /** Without the serial port the page is told so. */
    @Test
    fun missingSerialPortIsReported() {
        // The DS4000PSTN singleton outlives each test, so its private init flag is cleared by
        // reflection before a new port is configured.
        DS4000PSTN::class.java.getDeclaredField("init").apply { isAccessible = true }.set(DS4000PSTN.getInstance(), false)
        // A fresh, empty temp directory, so no ttyS0 file exists at the configured path.
        val dir = Files.createTempDirectory("pstn").toFile()
        DS4000PSTN.configSerialPort(File(dir, "ttyS0").path, 115200)
        val main = startMain()
        RecordingWebView.of(main.mVB.webView).webViewClient.onPageFinished(main.mVB.webView, "http://localhost/")
        // The report arrives asynchronously after the page-finished callback, so the looper is run
        // until at least one answer is recorded.
        assertTrue(idleUntil { jsbridge(main).isNotEmpty() })
        assertEquals(1001, jsbridge(main)[0]["code"].asInt)
        assertEquals("没有找到串口", jsbridge(main)[0]["msg"].asString)
        // Only the directory is removed; nothing was created inside it.
        dir.delete()
    }

    /** Board events reach the page (an on-hook line); callPhone dials on the speaker, refused with the handset up. */
    @Test
    fun callPhoneDialsAndBoardEventsReachThePage() {
        val main = startOnBoard()
        val board = board!!
        // The object registered under "jsbridge" is called directly, as the page's script would
        // call it.
        val bridge = RecordingWebView.of(main.mVB.webView).getJavascriptInterface("jsbridge") as MainActivity.WebAppInterface

        // A 0x51 report with data 1 sets the connected text in mVB.test; data 2 at the end of the
        // test sets the other text.
        board.send(boardFrame(0x51, 0, 1))
        assertTrue(idleUntil { main.mVB.test.text == "已连接" })
        // Three reports in one write are handled in order: the two 0x50 events become 4001 and
        // 4002, and the 0x52 frame carrying '8' and '6' becomes 3001 with number "86".
        board.send(boardFrame(0x50, 0, 1), boardFrame(0x50, 0, 0), boardFrame(0x52, 0, '8'.code, '6'.code))
        assertTrue(idleUntil { jsbridge(main).size == 3 })
        assertEquals(listOf(4001, 4002, 3001), jsbridge(main).map { it["code"].asInt })
        assertEquals("86", jsbridge(main)[2]["data"].asJsonObject["number"].asString)

        // The app answers 200 and writes a 0x60 frame with data 2, 3, followed by one 0x67 frame
        // per digit in dialling order.
        bridge.callPhone("12", 0, true)
        assertTrue(idleUntil { jsbridge(main).size == 4 })
        expect(board, 0x60, 0, 2, 3)
        expect(board, 0x67, 0, '1'.code)
        expect(board, 0x67, 0, '2'.code)
        val dialled = jsbridge(main).last()
        assertEquals(200, dialled["code"].asInt)
        assertEquals("12", dialled["data"].asJsonObject["number"].asString)

        // The first handset report only sets the state; lifting it then answers (2001), putting it down hangs up (2002).
        board.send(boardFrame(0x53, 0, 0), boardFrame(0x53, 0, 1))
        assertTrue(idleUntil { jsbridge(main).size == 5 })
        assertEquals(2001, jsbridge(main)[4]["code"].asInt)
        // The answer is also written to the board as a 0x60 frame with data 1, 1.
        expect(board, 0x60, 0, 1, 1)
        // With the handset up the call is refused with 1002, and nothing is written to the board:
        // the next frame read is the hang-up one.
        bridge.callPhone("3", 0, true)
        assertTrue(idleUntil { jsbridge(main).size == 6 })
        assertEquals(1002, jsbridge(main)[5]["code"].asInt)
        board.send(boardFrame(0x53, 0, 0))
        assertTrue(idleUntil { jsbridge(main).size == 7 })
        assertEquals(2002, jsbridge(main)[6]["code"].asInt)
        expect(board, 0x60, 0, 0, 0)

        // Data 2 on the 0x51 report switches the text back to the disconnected one.
        board.send(boardFrame(0x51, 0, 2))
        assertTrue(idleUntil { main.mVB.test.text == "未连接" })
    }

    /** Device keys reach keyListenerResponse; 141 opens the dial pad, which dials through the SDK; 142 removes it. */
    @Test
    fun deviceKeysAndTheDialPad() {
        val main = startOnBoard()
        // Re-reads every keyListenerResponse call each time it is invoked, so later assertions see
        // keys added since the last read.
        val keys = { RecordingWebView.of(main.mVB.webView).calls("keyListenerResponse").map { it["data"].asJsonObject["keyCode"].asInt } }
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, 137))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, 138))
        // Up events are forwarded too; KEYCODE_UNKNOWN arrives at the page as 0.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_UNKNOWN))
        assertEquals(listOf(137, 138, 0), keys())

        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, 141))
        assertEquals(141, keys().last())
        // The dial pad is the floating registered under "DialingFloating"; mView is its root view.
        val pad = FloatingManager.instance.getFloating("DialingFloating")!!.mView
        // Digits 5, 5, 1, 0, then delete, leave "551" in the pad.
        for (id in listOf(R.id.num_5, R.id.num_5, R.id.num_1, R.id.num_0, R.id.del)) pad.findViewById<View>(id).performClick()
        pad.findViewById<View>(R.id.bh).performClick()
        // Pressing bh dials through the SDK: one 0x67 frame for each digit of "551", in order.
        for (digit in "551") expect(board!!, 0x67, 0, digit.code)
        assertTrue(idleUntil { RecordingWebView.of(main.mVB.webView).calls("jsbridgs_b").isNotEmpty() })
        assertEquals("551", RecordingWebView.of(main.mVB.webView).calls("jsbridgs_b").last()["data"].asJsonObject["number"].asString)

        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, 142))
        assertEquals(142, keys().last())
        // Key 142 both reaches the page and removes the floating from the manager.
        assertNull(FloatingManager.instance.getFloating("DialingFloating"))
    }
}
