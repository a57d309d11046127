package com.talrovo.ds4000pro

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.haoge.easyandroid.easy.EasySharedPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import server.BackendServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * The start (`mvn -B -q -Pstart test`, not part of the test run): Robolectric creates App from the manifest,
 * opens the launcher activity and follows the app from screen to screen, printing each one and saving a PNG of
 * its window under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The backend stand-in (stubs/server) on this machine; the app is pointed at it before it first asks.
        val backend = BackendServer(0, Paths.get("stubs/server/backend-data.json")).start()
        System.setProperty("ds4000pro.baseUrl", backend.baseUrl())
        println("Backend stand-in: ${backend.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        println("App: ${app.javaClass.name} created (App.instance set: ${App.instance === app})")
        // The web address setting points at this machine too (SettingActivity's SP_IP_ADDRESS).
        EasySharedPreferences.putSPValue("SP_IP_ADDRESS", backend.baseUrl() + "#/login")
        // The device has granted what the app asks for, and the overlay permission the splash waits for.
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested!!)
        ShadowSettings.setCanDrawOverlays(true)

        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screens = 0
        while (intent != null && screens < 5) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            screens++
            println("Screen $screens: ${cls.simpleName}" + (intent.getStringExtra("url")?.let { " (url $it)" } ?: ""))
            intent = nextScreen(activity)
            printViews(activity.window.decorView, "  ")
            savePng(activity, File("target/start-$screens-${cls.simpleName}.png"))
        }
        backend.stop()
    }

    /** Runs the app's main thread (and waits for its background work) until it opens another of its screens. */
    private fun nextScreen(activity: Activity): Intent? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(activity).nextStartedActivity
            if (next?.component?.packageName == activity.packageName) return next
            Thread.sleep(20)
        }
        return null
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID && view.id ushr 24 == 0x7f) " #" + view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? android.widget.TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id.isNotEmpty() || text.isNotEmpty()) println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }

    private fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  window saved to $file (${root.width}x${root.height})")
    }
}
