/*
 * Exercises the media functions of MainActivity's jsbridge against local servers: speech through
 * the TestBackend server, file downloads from a JDK HttpServer started inside the test, and a BLE
 * alarm light on Robolectric's Bluetooth shadows. An AudioTrack listener totals every PCM byte
 * written, so playing once, looping and stopping can be told apart by byte counts. Each test
 * registers what it must undo (the HTTP server, the audio listener, the TTS URL property), and
 * close() runs these after closing MainActivity, so later tests in the same JVM do not inherit
 * them.
 */
package com.talrovo.ds4000pro.ui

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.sun.net.httpserver.HttpServer
import com.talrovo.ds4000pro.R
import com.talrovo.ds4000pro.network.TestBackend
import com.talrovo.ds4000pro.utils.FileUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.time.Duration
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class MediaTest {
    /**
     * Shared between the audio listener and the test body; tests reset it with set(0) between
     * phases.
     */
    private val audioBytes = AtomicLong()
    private val audioListener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> audioBytes.addAndGet(data.size.toLong()) }
    /**
     * Cleanups that a test registers, run in close() after MainActivity has been closed, even when
     * an assertion failed first.
     */
    private val closers = mutableListOf<() -> Unit>()

    @After
    fun close() {
        closeMains()
        closers.forEach { it() }
        ShadowAudioTrack.removeAudioDataListener(audioListener)
        // System properties outlive the test, so the TTS URL is cleared here.
        System.clearProperty("ds4000pro.ttsUrl")
    }

    private fun bridge(main: MainActivity) =
        RecordingWebView.of(main.mVB.webView).getJavascriptInterface("jsbridge") as MainActivity.WebAppInterface

    /** The PCM bytes espeak-ng makes of [text] with the stand-in's voice (its WAV less the 44-byte header). */
    private fun speechBytes(text: String): Long {
        val wav = File.createTempFile("expected", ".wav")
        // Renders the same text with the cmn voice and waits for it to finish; subtracting 44
        // assumes a plain WAV header, so an 88,244-byte file gives 88,200 PCM bytes. espeak-ng
        // must be on the PATH.
        ProcessBuilder("espeak-ng", "-v", "cmn", "-w", wav.path, text).start().waitFor()
        return wav.length() - 44
    }

    /** A token expiring within the minute is renewed from the stand-in, speakText plays its speech once or looped, stopSpeakText stops it. */
    @Test
    fun speakTextPlaysTheStandInsSpeechAndStopSpeakTextStopsIt() {
        TestBackend.ensure()
        // The TTS client is pointed at the backend's base URL without its trailing slash.
        System.setProperty("ds4000pro.ttsUrl", System.getProperty("ds4000pro.baseUrl")!!.removeSuffix("/"))
        EasySharedPreferences.putSPValue("token", "stale")
        // 30,000 ms ahead is well short of the more than 60,000 ms the next assert expects after
        // renewal, so only a freshly fetched token passes it.
        EasySharedPreferences.putSPValue("expireTime", System.currentTimeMillis() + 30_000)
        ShadowAudioTrack.addAudioDataListener(audioListener)

        val main = startMain()
        assertTrue(idleUntil { EasySharedPreferences.getSPValue("expireTime", 0L) > System.currentTimeMillis() + 60_000 })
        assertTrue(EasySharedPreferences.getSPValue("token", "stale") != "stale")

        val once = speechBytes("你好 hello")
        bridge(main).speakText("你好 hello", false)
        // Waits for at least one full rendering, then runs another second and expects exactly that
        // count: playing once must neither stop short nor repeat.
        assertTrue(idleUntil { audioBytes.get() >= once })
        // A condition that never holds turns idleUntil into a plain one-second run of the main
        // looper.
        idleUntil(1) { false }
        assertEquals(once, audioBytes.get())

        audioBytes.set(0)
        bridge(main).speakText("你好 hello", true)
        // Looped speech has to pass three renderings, a count that a single play cannot reach.
        assertTrue(idleUntil { audioBytes.get() > 3 * once })
        bridge(main).stopSpeakText()
        // Two one-second windows: the first lets stopSpeakText take effect, and the second must
        // add no bytes at all.
        idleUntil(1) { false }
        val stopped = audioBytes.get()
        idleUntil(1) { false }
        assertEquals(stopped, audioBytes.get())
    }

    /** downloadFile shows its progress popup and hands a PDF to a viewer through the FileProvider; false only downloads; a failure (no server, an error status, a cut body) toasts. */
    @Test
    fun downloadFileDownloadsPreviewsAndReportsFailure() {
        // The body is 5,009 bytes long (a 9-byte PDF header line plus 5,000 x's), and each handler
        // sends that size as the declared length, which lets the client tell a short body from a
        // whole one.
        val pdf = ("%PDF-1.4\n" + "x".repeat(5000)).toByteArray()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/files/") { ex ->
            ex.sendResponseHeaders(200, pdf.size.toLong())
            ex.responseBody.use { it.write(pdf) }
        }
        var whole = false
        http.createContext("/cut/") { ex ->
            ex.sendResponseHeaders(200, pdf.size.toLong())
            // Declares the full length but sends only the first 100 bytes until whole is set, so
            // the client receives a body cut short.
            ex.responseBody.use { it.write(if (whole) pdf else pdf.copyOf(100)) }
        }
        http.createContext("/missing/") { ex ->
            ex.sendResponseHeaders(404, 0)
            ex.responseBody.use { it.write("not found".toByteArray()) }
        }
        http.start()
        // Registered in closers so the server is stopped even if an assertion fails before the
        // explicit stop below.
        closers += { http.stop(0) }
        val base = "http://127.0.0.1:${http.address.port}/files"
        val main = startMain()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drops any activities started while MainActivity was opening, so the next one in the
        // queue is the viewer.
        app.clearNextStartedActivities()

        bridge(main).downloadFile("$base/report.pdf", true)
        // peek waits without consuming; nextStartedActivity then takes the intent off the queue.
        assertTrue(idleUntil { app.peekNextStartedActivity() != null })
        val view = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The file is shared through the app's fileProvider authority, with read permission
        // granted, rather than as a file path.
        assertEquals("com.talrovo.ds4000pro.fileProvider", view.data!!.authority)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(view.data!!.path!!.endsWith("/report.pdf"))
        // The saved file sits in FileUtils.getAppDir under the URL's last path segment and matches
        // the served body byte for byte.
        assertArrayEquals(pdf, File(FileUtils.getAppDir(main), "report.pdf").readBytes())
        val popup = ShadowDialog.getLatestDialog()
        // The progress popup is dismissed once the download finishes, and its title still reads
        // 下载中 followed by digits and KB.
        assertTrue(idleUntil { !popup.isShowing })
        val titles = arrayListOf<View>()
        popup.window!!.decorView.findViewsWithText(titles, "下载中", View.FIND_VIEWS_WITH_TEXT)
        assertTrue((titles.single() as TextView).text.matches(Regex("下载中\\d+KB")))

        bridge(main).downloadFile("$base/notes.docx", false)
        val notes = File(FileUtils.getAppDir(main), "notes.docx")
        // With false the file is still saved whole, and no viewer has started even after one
        // further second.
        assertTrue(idleUntil { notes.length() == pdf.size.toLong() })
        idleUntil(1) { false }
        assertNull(app.nextStartedActivity)

        // An error status or a body cut short leaves no file and toasts; the cut one is fetched whole next time.
        for (name in listOf("missing/gone.pdf", "cut/part.pdf")) {
            ShadowToast.reset()
            bridge(main).downloadFile("http://127.0.0.1:${http.address.port}/$name", false)
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "下载失败" })
            assertFalse(File(FileUtils.getAppDir(main), name.substringAfter('/')).exists())
        }
        // The same URL now serves the whole body, and part.pdf reaching 5,009 bytes shows that the
        // earlier cut attempt left nothing to block or shorten the retry.
        whole = true
        bridge(main).downloadFile("http://127.0.0.1:${http.address.port}/cut/part.pdf", false)
        assertTrue(idleUntil { File(FileUtils.getAppDir(main), "part.pdf").length() == pdf.size.toLong() })

        ShadowToast.reset()
        // With the server stopped the connection is refused, so the download toasts and no viewer
        // opens even though a preview was requested.
        http.stop(0)
        bridge(main).downloadFile("$base/other.pdf", true)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "下载失败" })
        assertNull(app.nextStartedActivity)
    }

    /** With jd picked, test3 / test4 write the on / off commands to RGB_BJQ once it is paired and connected; before that 未连接蓝牙; a drop reconnects. */
    @Test
    fun bleAlarmLightTurnsOnAndOff() {
        // jd is picked in SettingActivity before MainActivity starts, because the test expects
        // MainActivity to act on that choice from the start.
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().findViewById<RadioButton>(R.id.jd).performClick()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val main = startMain()
        main.mVB.test3.performClick()
        // No device is bonded yet, so test3 only toasts.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "未连接蓝牙" })

        val light = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(light).setName("RGB_BJQ")
        shadowOf(adapter).setBondedDevices(setOf(light))
        // The wait for a GATT client on the RGB_BJQ device is 12 s here, longer than idleUntil's
        // default of 10.
        assertTrue(idleUntil(12) { shadowOf(light).bluetoothGatts.isNotEmpty() })
        val gatt = shadowOf(light).bluetoothGatts.single()
        // MainActivity writes to these service and characteristic UUIDs; the characteristic is
        // writable, so the GATT shadow records the bytes written to it.
        val service = BluetoothGattService(UUID.fromString("55535343-fe7d-4ae5-8fa9-9fafd205e455"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616"),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        shadowOf(gatt).addDiscoverableService(service)
        // The service is added before the connection is reported.
        shadowOf(light).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED)

        main.mVB.test3.performClick()
        // The on and off commands are the same ten bytes except the last one, which is 1 for on
        // and 0 for off.
        assertArrayEquals(byteArrayOf(82, 85, 78, 58, -1, 0, 0, 10, 5, 1), shadowOf(gatt).latestWrittenBytes)
        main.mVB.test4.performClick()
        assertArrayEquals(byteArrayOf(82, 85, 78, 58, -1, 0, 0, 10, 5, 0), shadowOf(gatt).latestWrittenBytes)
        // The GATT client stays open across both writes.
        assertFalse(shadowOf(gatt).isClosed)

        // A drop reconnects 3 s later, closing the dropped client first.
        shadowOf(light).simulateGattConnectionChange(0, BluetoothProfile.STATE_DISCONNECTED)
        // idleFor moves the looper's clock forward instead of sleeping, so the delayed reconnect
        // runs straight away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(shadowOf(gatt).isClosed)
        assertTrue(shadowOf(light).bluetoothGatts.any { !shadowOf(it).isClosed })
    }
}
