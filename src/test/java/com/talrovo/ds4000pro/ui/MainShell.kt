package com.talrovo.ds4000pro.ui

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps every URL a web view is given: MainActivity answers the page with `javascript:fn('json')` URLs. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    val urls = CopyOnWriteArrayList<String>()

    @Implementation
    override fun loadUrl(url: String?, additionalHttpHeaders: MutableMap<String, String>?) {
        urls.add(url)
        super.loadUrl(url, additionalHttpHeaders)
    }

    /** The JSON argument of each call of the page function [name], oldest first. */
    fun calls(name: String): List<JsonObject> = urls.filter { it.startsWith("javascript:$name('") }.map {
        JsonParser.parseString(it.removePrefix("javascript:$name('").removeSuffix("')")).asJsonObject
    }

    companion object {
        fun of(view: WebView): RecordingWebView = Shadow.extract(view)
    }
}

private val started = mutableListOf<ActivityController<MainActivity>>()

/** Opens MainActivity as the splash does, on a device where the app's permissions are granted. */
fun startMain(url: String = "http://localhost:9010/#/login"): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions!!)
    val intent = Intent(app, MainActivity::class.java).putExtra("url", url)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started += it }.get()
}

/** Closes the activities startMain opened (each test's MainActivity, with its TCP server and bus subscriptions). */
fun closeMains() {
    started.forEach { it.close() }
    started.clear()
}

/** Lets the main thread run what other threads posted until [done] holds (at most [seconds]). */
fun idleUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}
