/*
 * Robolectric tests of SettingActivity and of how MainActivity opens it and uses what it stores.
 * In the first test, five taps on llSetting start the settings screen for a result with request
 * code 1. The screen saves an address to EasySharedPreferences and finishes with RESULT_OK, and
 * delivering that result back makes MainActivity load the address. The second test checks how the
 * port and the device-type radio buttons are stored. The SP_LDKZQ value decides whether a newly
 * started MainActivity asks to enable Bluetooth.
 */
package com.talrovo.ds4000pro.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.talrovo.ds4000pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class SettingActivityTest {

    @After
    fun close() = closeMains()

    /** The next activity [activity] started for a result whose intent matches [which], or null. */
    private fun nextStartedFor(activity: Activity, which: (Intent) -> Boolean): ShadowActivity.IntentForResult? {
        // Drains the queue of activities started for a result: each non-matching entry is consumed
        // and dropped, so a later call never sees it again. The result is null once the queue is
        // empty.
        while (true) {
            val started = shadowOf(activity).nextStartedActivityForResult ?: return null
            if (which(started.intent)) return started
        }
    }

    /**
     * Also asserts request code 1, the code under which MainActivity later receives the settings
     * result.
     */
    private fun settingsStartedBy(activity: Activity): Intent? =
        nextStartedFor(activity) { it.component?.className == SettingActivity::class.java.name }
            ?.also { assertEquals(1, it.requestCode) }?.intent

    /** Five taps open the settings; a saved address comes back as RESULT_OK and the page reloads it. */
    @Test
    fun fiveTapsOpenSettingsAndTheSavedAddressIsLoaded() {
        val main = startMain()
        repeat(4) { main.mVB.llSetting.performClick() }
        // Four taps start nothing; the fifth opens the settings.
        assertNull(settingsStartedBy(main))
        main.mVB.llSetting.performClick()
        val intent = settingsStartedBy(main)!!

        val setting = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        val address = setting.findViewById<EditText>(R.id.ipAddress)
        address.setText("")
        setting.findViewById<android.view.View>(R.id.rtv_submit).performClick()
        assertEquals("请输入访问地址", ShadowToast.getTextOfLatestToast())
        assertFalse(setting.isFinishing)

        address.setText("http://localhost:8088/#/home")
        setting.findViewById<android.view.View>(R.id.rtv_submit).performClick()
        // The address is stored under SP_IP_ADDRESS before the screen finishes.
        assertEquals("http://localhost:8088/#/home", EasySharedPreferences.getSPValue("SP_IP_ADDRESS", ""))
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        assertTrue(setting.isFinishing)

        // Delivers the settings result to MainActivity the way the system would; it then loads the
        // stored address into the WebView.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        assertEquals("http://localhost:8088/#/home", RecordingWebView.of(main.mVB.webView).lastLoadedUrl)
    }

    /** The port is stored as a number (empty → toast); the radio stores SP_LDKZQ, and with jd the main screen sets up the alarm light. */
    @Test
    fun portAndDeviceTypeAreStored() {
        // With Bluetooth off, a MainActivity that sets up the alarm light has to request enabling
        // it, which shows up as a started ACTION_REQUEST_ENABLE intent.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val port = setting.findViewById<EditText>(R.id.serverPort)
        // 6000 is shown while no port is stored; it is also the default used when the port is read
        // back below.
        assertEquals("6000", port.text.toString())
        port.setText("")
        setting.findViewById<android.view.View>(R.id.rtv_submit_port).performClick()
        assertEquals("请输入TCP服务端口", ShadowToast.getTextOfLatestToast())
        port.setText("7010")
        setting.findViewById<android.view.View>(R.id.rtv_submit_port).performClick()
        // The port is read back as an Int, so "7010" was stored as a number and not as text.
        val stored: Int = EasySharedPreferences.getSPValue("SP_SERVER_PORT", 6000)
        assertEquals(7010, stored)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // Saving the port leaves the screen open, unlike saving the address.
        assertFalse(setting.isFinishing)

        assertTrue(setting.findViewById<RadioButton>(R.id.ldkzq).isChecked)
        setting.findViewById<RadioButton>(R.id.jd).performClick()
        assertFalse(EasySharedPreferences.getSPValue("SP_LDKZQ", true))
        // Each startMain creates a new MainActivity that reads SP_LDKZQ on start; with jd chosen
        // (false), it requests Bluetooth.
        assertNotNull(nextStartedFor(startMain()) { it.action == BluetoothAdapter.ACTION_REQUEST_ENABLE })
        setting.findViewById<RadioButton>(R.id.ldkzq).performClick()
        assertTrue(EasySharedPreferences.getSPValue("SP_LDKZQ", false))
        // With ldkzq chosen again (true), no enable request is started.
        assertNull(nextStartedFor(startMain()) { it.action == BluetoothAdapter.ACTION_REQUEST_ENABLE })
    }
}
