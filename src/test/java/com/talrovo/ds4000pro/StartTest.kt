/*
 * Starts the app as Robolectric does from the manifest, with RecordingWebView shadowing web views,
 * and follows the chain from the launcher: SplashActivity starts MainActivity, whose web view is
 * first asked to load the intent's url.
 */
package com.talrovo.ds4000pro

import com.talrovo.ds4000pro.network.TestBackend
import com.talrovo.ds4000pro.ui.MainActivity
import com.talrovo.ds4000pro.ui.RecordingWebView
import com.talrovo.ds4000pro.ui.SplashActivity
import com.talrovo.ds4000pro.ui.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class StartTest {
    /** The manifest's App is created, the launcher opens SplashActivity, which goes on to MainActivity. */
    @Test
    fun launcherOpensSplashThenMain() {
        // Prepares TestBackend and sets its version to 103 before any screen starts.
        TestBackend.ensure()
        TestBackend.setVersion(103)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.instance)
        // Grants every permission the package requests, plus the overlay permission.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions!!)
        ShadowSettings.setCanDrawOverlays(true)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        var next: android.content.Intent? = null
        // idleUntil runs the main looper until the splash has started an activity, which is kept
        // in next.
        assertTrue(idleUntil { shadowOf(splash).nextStartedActivity?.also { next = it } != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)

        Robolectric.buildActivity(MainActivity::class.java, next).setup().use {
            // urls.first() is the first address the web view was asked to load.
            assertEquals(next!!.getStringExtra("url"), RecordingWebView.of(it.get().mVB.webView).urls.first())
        }
    }
}
