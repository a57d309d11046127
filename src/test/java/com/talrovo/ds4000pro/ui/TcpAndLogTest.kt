/*
 * Tests of MainActivity's TCP server and of the page's saveLog call, both driven through the
 * jsbridge interface and checked against the calls that RecordingWebView records. The server test
 * stores a free port under SP_SERVER_PORT before the activity starts and connects a real socket to
 * it. It checks the connect, receive, send, connection-info and log reports, then that closing the
 * activities ends the session and frees the port. The log test checks that log.txt in the app
 * directory is reset or appended, and that a failed write is reported.
 */
package com.talrovo.ds4000pro.ui

import com.haoge.easyandroid.easy.EasySharedPreferences
import com.talrovo.ds4000pro.utils.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class TcpAndLogTest {

    @After
    fun close() = closeMains()

    /** A client on SP_SERVER_PORT is reported, its bytes reach the page, the page's bytes reach it; closing the app ends the server. */
    @Test
    fun tcpClientTalksToThePage() {
        // Opening a socket on port 0 and closing it gives a port that was free a moment ago; the
        // activity's server is then configured to bind it.
        val port = ServerSocket(0).use { it.localPort }
        EasySharedPreferences.putSPValue("SP_SERVER_PORT", port)
        val main = startMain()
        val web = RecordingWebView.of(main.mVB.webView)
        val bridge = web.getJavascriptInterface("jsbridge") as MainActivity.WebAppInterface

        var client: Socket? = null
        // The server may not accept yet, so connecting is retried every 50 ms for up to 10 s; if
        // it never succeeds, client stays null and the !! below fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (client == null && System.currentTimeMillis() < end) {
            client = try { Socket("127.0.0.1", port) } catch (e: java.io.IOException) { Thread.sleep(50); null }
        }
        client!!.use { socket ->
            assertTrue(idleUntil { web.calls("connectResponse").isNotEmpty() })
            // single(): one client produces exactly one connect report.
            val connected = web.calls("connectResponse").single()["data"].asJsonObject
            assertEquals("127.0.0.1", connected["ipAddress"].asString)

            socket.getOutputStream().apply { write("ping".toByteArray()); flush() }
            assertTrue(idleUntil { web.calls("receiveMessageResponse").isNotEmpty() })
            val received = web.calls("receiveMessageResponse").single()
            assertEquals("收到来自127.0.0.1消息", received["msg"].asString)
            // The page receives the bytes as a JSON array of numbers, turned back into text here.
            assertEquals("ping", String(received["data"].asJsonArray.map { it.asByte }.toByteArray()))

            bridge.sendMessage("pong".toByteArray())
            val reply = ByteArray(4)
            // A read timeout makes a missing reply fail the test instead of hanging it.
            socket.soTimeout = 10_000
            // readFully waits for all four bytes, even if they arrive in parts.
            java.io.DataInputStream(socket.getInputStream()).readFully(reply)
            assertEquals("pong", String(reply))
            assertTrue(idleUntil { web.calls("sendMessageResponse").isNotEmpty() })

            // Asking for the connection info sends a second connectResponse describing the same
            // client.
            bridge.getTCPConnectInfo()
            assertTrue(idleUntil { web.calls("connectResponse").size == 2 })
            assertEquals("127.0.0.1", web.calls("connectResponse")[1]["data"].asJsonObject["ipAddress"].asString)
            // The received data also appears in the real-time log reports.
            assertTrue(web.calls("realTimeLogResponse").any { it["data"].asJsonObject["msg"].asString.contains("ping") })

            // Closing the app while the client is connected ends its session without a crash and frees the port.
            val crashes = CopyOnWriteArrayList<Throwable>()
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
            try {
                closeMains()
                // A read of -1 means the server closed the connection.
                assertEquals(-1, socket.getInputStream().read())
                // Gives a failing server thread half a second to report to the handler.
                Thread.sleep(500)
                assertEquals(listOf<Throwable>(), crashes)
                // Binding the same port throws unless the server released it.
                ServerSocket(port).close()
            } finally {
                // The previous handler is restored even when an assertion fails.
                Thread.setDefaultUncaughtExceptionHandler(handler)
            }
        }
    }

    /** saveLog resets or appends the log file and answers saveLogResponse; a failed write answers 1001. */
    @Test
    fun saveLogWritesTheLogFile() {
        val main = startMain()
        val web = RecordingWebView.of(main.mVB.webView)
        val bridge = web.getJavascriptInterface("jsbridge") as MainActivity.WebAppInterface
        val log = File(FileUtils.getAppDir(main), "log.txt")

        // true resets the file and false appends; each entry is written followed by a newline, so
        // "first" then "second" gives "first\nsecond\n".
        bridge.saveLog("first", true)
        bridge.saveLog("second", false)
        assertTrue(idleUntil { web.calls("saveLogResponse").size == 2 })
        assertEquals("first\nsecond\n", log.readText())
        bridge.saveLog("again", true)
        assertTrue(idleUntil { web.calls("saveLogResponse").size == 3 })
        assertEquals("again\n", log.readText())
        assertTrue(web.calls("saveLogResponse").all { it["code"].asInt == 200 })

        log.delete()
        // A directory now sits at the log path, so the append cannot open the file and the app
        // answers 1001.
        log.mkdirs()
        bridge.saveLog("lost", false)
        assertTrue(idleUntil { web.calls("saveLogResponse").size == 4 })
        assertEquals(1001, web.calls("saveLogResponse")[3]["code"].asInt)
        // Removes the directory so the app directory is left without it.
        log.delete()
    }
}
