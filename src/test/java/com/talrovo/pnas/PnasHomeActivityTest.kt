/*
 * Tests the home screen end to end and holds helpers the other test classes share. The main test
 * starts the screen through its manifest Intent. It then walks the group popup, the member popup,
 * a PTT press and release, a group video call and the dial panel, reading the results back from
 * PnasManager's events. The second test checks that start waits for the overlay permission and
 * that denied runtime permissions leave the screen empty. startHome, idle, text and endPnasTest
 * set the timing and clean-up that the other tests rely on.
 */
package com.talrovo.pnas

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mpttpnas.pnaslibraryapi.callback.FloorStateChangedCallbackEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PnasHomeActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = endPnasTest()

    /** The home screen from the manifest starts the SDK, logs in and drives groups, PTT, group video and the dial panel. */
    @Test
    fun homeLogsInAndDrivesGroupsPttGroupVideoAndDialPanel() {
        val home = startHome()
        val v = home.window.decorView
        assertEquals(PnasManager.STATUS_SUCCESS, PnasManager.initStatus.value)
        // tv_name shows the account's name and rtv_name its first letter, both filled in after
        // login.
        assertEquals("Dispatcher", v.text(R.id.tv_name))
        assertEquals("D", v.text(R.id.rtv_name))
        assertEquals("YOUR_PNAS_ACCOUNT", v.text(R.id.tv_account))
        assertEquals("Group A", v.text(R.id.tv_group_name))

        // group switch popup: pick Group B
        v.findViewById<View>(R.id.rll_group).performClick()
        // popupRows reads the RecyclerView of the most recently shown dialog, so the popup must be
        // the latest dialog.
        val switchRows = popupRows()
        assertEquals(listOf("Group A", "Group B"), switchRows.map { it.text(R.id.tv_name) })
        // The current standby group is marked selected in the popup.
        assertTrue(switchRows[0].isSelected)
        switchRows[1].performClick()
        // The switch lands after looper time passes, and the popup dismisses itself after the
        // pick.
        idle(1000)
        assertEquals("Group B", v.text(R.id.tv_group_name))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // member popup lists Group B without me
        v.findViewById<View>(R.id.iv_group_member).performClick()
        val members = popupRows()
        assertEquals(listOf("1001", "1004", "1005", "12345678"), members.map { it.text(R.id.tv_bh) })
        // The title's count matches the four listed rows.
        assertEquals("群成员（4）", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_close).performClick()

        // PTT: press talks on the standby group and gets the floor, release gives it back
        val ptt = v.findViewById<View>(R.id.rtv_ptt)
        // PTT reacts to press and release, so raw touch events are dispatched instead of a click.
        ptt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle(1500)
        assertTrue(PnasManager.isOutPTT)
        // 9002 is called because Group B became the standby group above.
        assertEquals("9002", PnasManager.callStateChangedEvent.value!!.callSession.remoteContact)
        assertEquals(FloorStateChangedCallbackEvent.FLOOR_GRANTED, PnasManager.floorStateChangedEvent.value!!.floorState)
        ptt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle(100)
        assertFalse(PnasManager.isOutPTT)
        assertEquals(FloorStateChangedCallbackEvent.FLOOR_IDLE, PnasManager.floorStateChangedEvent.value!!.floorState)
        // The group call is ended explicitly so the video call below starts with no call up.
        PnasManager.hangup()
        idle(100)

        // group video call on the standby group
        v.findViewById<View>(R.id.iv_call_group_video).performClick()
        idle(1500)
        val session = PnasManager.callStateChangedEvent.value!!.callSession
        assertEquals("9002", session.remoteContact)
        assertTrue(session.isVideoCall)
        // State 5 is the value a call reaches once accepted in the other tests, so the group video
        // call is connected.
        assertEquals(5, session.callState)
        PnasManager.hangup()
        idle(100)

        // dial panel toggle
        val dialPanel = v.findViewById<View>(R.id.rl_container_dial)
        assertEquals(View.GONE, dialPanel.visibility)
        // The dial button and the panel swap visibility: opening hides the button, iv_call_tcbh
        // closes the panel and brings the button back.
        v.findViewById<View>(R.id.rll_dial).performClick()
        assertEquals(View.VISIBLE, dialPanel.visibility)
        assertEquals(View.GONE, v.findViewById<View>(R.id.rll_dial).visibility)
        dialPanel.findViewById<View>(R.id.iv_call_tcbh).performClick()
        assertEquals(View.GONE, dialPanel.visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.rll_dial).visibility)
    }

    /** Without the overlay a popup leads to its settings and the screen starts on return; denied permissions start nothing. */
    @Test
    fun startWaitsForOverlayAndPermissions() {
        // Without the overlay a dialog asks for it before anything loads, so the name is still
        // empty.
        val home = startHome(overlay = false)
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        assertEquals("", home.window.decorView.text(R.id.tv_name))
        // withText searches the dialog's view tree for the TextView with that exact label.
        popup.window!!.decorView.withText("立刻开启").performClick()
        val settings = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        ShadowSettings.setCanDrawOverlays(true)
        // The setting is granted before the result is delivered, so the screen's result handler
        // finds the overlay allowed and goes on to log in.
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null)
        idle(1500)
        assertEquals("Group A", home.window.decorView.text(R.id.tv_group_name))

        val denied = startHome(grant = false)
        // EasyPermissions asks through a headless fragment under this tag; answering it directly
        // with every entry denied acts as the user's refusal.
        val asker = denied.fragmentManager.findFragmentByTag("EasyPermissions.PermissionFragment")
        asker.onRequestPermissionsResult(0, PERMISSIONS, IntArray(PERMISSIONS.size) { PackageManager.PERMISSION_DENIED })
        idle(100)
        assertEquals("您拒绝了一些必要的权限", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, denied.findViewById<View>(R.id.rll_group).visibility)
        assertEquals("", denied.window.decorView.text(R.id.tv_name))
    }

    /**
     * Depth-first search for the first TextView with exactly this text. A non-matching leaf fails
     * the cast and a subtree without a match fails first(); runCatching turns both into null, so
     * only the outermost call throws when nothing matches.
     */
    private fun View.withText(text: String): View = if (this is TextView && this.text.toString() == text) this
        else (this as ViewGroup).let { g -> (0 until g.childCount).mapNotNull { runCatching { g.getChildAt(it).withText(text) }.getOrNull() }.first() }

    private fun popupRows() = rows(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list))
}

/**
 * The runtime permissions that startHome grants or denies as one set; the denied test sizes its
 * result array from it.
 */
internal val PERMISSIONS = arrayOf(
    Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CALL_LOG
)

/**
 * Runs the main-looper tasks due within the given time and advances its clock, so posts delayed up
 * to ms run; work on other threads is not waited for.
 */
internal fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Fails if no view has the id or if it is not a TextView.
 */
internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Opens PnasHomeActivity as the manifest declares it, with the permissions and the overlay granted, and waits for login. */
internal fun startHome(grant: Boolean = true, overlay: Boolean = true): PnasHomeActivity {
    val app = RuntimeEnvironment.getApplication()
    // Permissions and the overlay setting are set before the activity is built, since the screen
    // checks them during setup.
    if (grant) shadowOf(app).grantPermissions(*PERMISSIONS) else shadowOf(app).denyPermissions(*PERMISSIONS)
    ShadowSettings.setCanDrawOverlays(overlay)
    val intent = Intent(app, PnasHomeActivity::class.java)
    // Fails unless the manifest resolves this Intent to a declared activity.
    assertNotNull(app.packageManager.resolveActivity(intent, 0))
    val home = Robolectric.buildActivity(PnasHomeActivity::class.java, intent).setup().get()
    // 1.5 s of looper time covers start-up and login before the caller reads the screen.
    idle(1500)
    return home
}

/** The SDK stand-in and PnasManager outlive a test: end its call and drop the overlay observers. */
internal fun endPnasTest() {
    PnasManager.hangup()
    idle(100)
    // Observers are removed by object, so a later test that starts the home screen does not find
    // the ones attached earlier.
    PnasManager.callStateChangedEvent.removeObserver(CallStateObserver)
    PnasManager.standbyGroupInfoChangedEvent.removeObserver(GroupNameObserver)
}
