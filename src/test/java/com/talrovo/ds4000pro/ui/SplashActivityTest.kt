/*
 * Robolectric tests of SplashActivity against TestBackend, which serves a version number and
 * records device bindings. Before each test the permissions and the overlay right are granted, and
 * AppVersionViewModel.newVersionCode is cleared; the splash fills it from the backend's answer.
 * Three paths are covered. A version that is not newer goes on to MainActivity after a delay. A
 * newer version offers an update that queues a DownloadManager request. Six taps on the root open
 * a bind dialog whose name is posted to the backend. TestBackend.waitUntil waits for results from
 * the backend, while idling the main looper runs the timed UI steps.
 */
package com.talrovo.ds4000pro.ui

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrovo.ds4000pro.R
import com.talrovo.ds4000pro.network.TestBackend
import com.talrovo.ds4000pro.ui.dialog.BindDeviceDialog
import com.talrovo.ds4000pro.viewmodel.AppVersionViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        // The backend must be ready before the splash is built, because building it already asks
        // for the version.
        TestBackend.ensure()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        ShadowSettings.setCanDrawOverlays(true)
        // The version object outlives the app between tests; a fresh start has fetched nothing yet.
        AppVersionViewModel.newVersionCode.value = null
    }

    /** Remote version 103 (not newer) → MainActivity with the default address, 2 s after the answer; five taps on llSetting → settings. */
    @Test
    fun versionNotNewerOpensMainAfterTwoSeconds() {
        TestBackend.setVersion(103)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for the answer; nothing has started yet because the 2 s delay counts from the
        // answer.
        TestBackend.waitUntil { AppVersionViewModel.newVersionCode.value == 103 }
        assertNull(shadowOf(splash).nextStartedActivity)
        // Five taps on llSetting open the settings.
        val gear = splash.findViewById<View>(R.id.ll_setting)
        // Four taps start nothing; the fifth starts SettingActivity, which is consumed from the
        // queue before the main start is checked.
        repeat(4) { gear.performClick() }
        assertNull(shadowOf(splash).nextStartedActivity)
        gear.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)

        // Advancing the looper clock by 2 s runs the delayed start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("http://203.0.113.1:9010/#/login", started.getStringExtra("url"))
        assertTrue(splash.isFinishing)
    }

    /** Remote version 104 → the update offer; updating downloads the apk and the splash stays. */
    @Test
    fun newerVersionRunsUpdatePath() {
        TestBackend.setVersion(104)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The offer dialog only appears once the backend's answer has arrived, so the test waits
        // for a showing dialog.
        TestBackend.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog().window!!.decorView
        // The version name may sit inside a longer text, so every text view in the dialog is
        // searched with contains.
        assertTrue(allTexts(offer).any { it.contains("1.0.4") })

        // single() also checks that exactly one text view carries this label.
        findTexts(offer, "立即更新").single().performClick()
        // Looper time is advanced 3 s before the download request is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val downloads = shadowOf(splash.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // The request is looked up under ids 0 and 1, and exactly one of them must exist.
        val request = (0L..1L).mapNotNull { downloads.getRequest(it) }.single()
        assertEquals("https://updates.example/app/update.apk", shadowOf(request).uri.toString())
        // Updating neither starts MainActivity nor finishes the splash.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }

    /** Six quick taps → bind dialog with the device id; blank name refused, a name saved by the backend. */
    @Test
    fun sixTapsBindDevice() {
        TestBackend.setVersion(103)
        val app = RuntimeEnvironment.getApplication()
        // A fresh id each run, so the contains checks below can only match this run's binding.
        val androidId = "ds4000-${System.nanoTime()}"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The taps go to the first child of the content frame, the root of the splash layout.
        val root = splash.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        repeat(6) { root.performClick() }
        // Runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as BindDeviceDialog
        assertTrue(dialog.isShowing)
        assertEquals("设备号：$androidId", dialog.findViewById<TextView>(R.id.content)!!.text.toString())

        // An empty name gives a toast, and nothing for this id reaches the backend.
        dialog.findViewById<View>(R.id.sure)!!.performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "请输入姓名" }
        assertFalse(TestBackend.bindings().contains(androidId))

        dialog.findViewById<TextView>(R.id.input)!!.text = "张三"
        dialog.findViewById<View>(R.id.sure)!!.performClick()
        TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        // The backend records the binding as a JSON body with androidId and name fields, in that
        // order.
        assertTrue(TestBackend.bindings().contains("{\"androidId\":\"$androidId\",\"name\":\"张三\"}"))
        assertFalse(dialog.isShowing)
        // Closing the dialog goes on to the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    /**
     * Depth-first walk that collects every TextView, including subclasses such as buttons, whose
     * text equals text exactly; a null text collects them all.
     */
    private fun findTexts(view: View, text: String?): List<TextView> {
        val found = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is TextView && (text == null || v.text.toString() == text)) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return found
    }

    private fun allTexts(view: View) = findTexts(view, null).map { it.text.toString() }
}
