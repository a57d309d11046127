package com.talrovo.ds4000pro.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.haoge.easyandroid.easy.EasyPermissions
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class MainActivityTest {

    @After
    fun close() = closeMains()

    private fun prompt(main: MainActivity, message: String): String? {
        // The receiver ignores the outcome; the answer is read back from stringResult, which stays
        // null unless the prompt was confirmed with a value.
        val result = JsPromptResult(JsResult.ResultReceiver { })
        val web = main.mVB.webView
        // Returning true shows the chrome client handled the prompt itself instead of leaving it
        // to the WebView's default dialog.
        assertTrue(RecordingWebView.of(web).webChromeClient.onJsPrompt(web, "http://localhost/", message, "", result))
        return result.stringResult
    }

    /**
     * Parses the bridge's JSON answer and returns its numeric code; a null or non-object answer
     * throws, which fails the test.
     */
    private fun code(json: String?) = com.google.gson.JsonParser.parseString(json).asJsonObject["code"].asInt

    /** The url extra is loaded with JavaScript on, and the prompt bridge answers with its JSON. */
    @Test
    fun loadsTheUrlAndAnswersThePromptBridge() {
        val main = startMain("http://localhost:9010/#/login")
        val web = RecordingWebView.of(main.mVB.webView)
        assertEquals("http://localhost:9010/#/login", web.urls.first())
        assertTrue(main.mVB.webView.settings.javaScriptEnabled)
        assertTrue(main.mVB.webView.settings.domStorageEnabled)
        assertNotNull(web.getJavascriptInterface("jsbridge"))

        // An empty permissions list gets code 1002. A named permission that startMain has already
        // granted gets 200 with isAllow set to true.
        assertEquals(1002, code(prompt(main, "jsbridge://getPermissions?permissions=")))
        val granted = com.google.gson.JsonParser.parseString(prompt(main, "jsbridge://getPermissions?permissions=android.permission.CAMERA")).asJsonObject
        assertEquals(200, granted["code"].asInt)
        assertTrue(granted["isAllow"].asBoolean)
        val dialed = com.google.gson.JsonParser.parseString(prompt(main, "jsbridge://callPhone?number=10086")).asJsonObject
        assertEquals("10086", dialed["data"].asJsonObject["number"].asString)
        // Denied for good and the settings offer cancelled: the prompt is cancelled, not left pending.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.RECORD_AUDIO")
        val denied = JsPromptResult(JsResult.ResultReceiver { })
        web.webChromeClient.onJsPrompt(main.mVB.webView, "http://localhost/", "jsbridge://callPhone?number=10086", "", denied)
        // Finds the permission fragment that EasyPermissions attached and hands it a denial under
        // request code 0x3e8; single() fails if there is no such fragment or more than one.
        main.fragmentManager.fragments.filterIsInstance<EasyPermissions.PermissionFragment>().single()
            .onRequestPermissionsResult(0x3e8, arrayOf("android.permission.RECORD_AUDIO"), intArrayOf(PackageManager.PERMISSION_DENIED))
        val cancel = arrayListOf<View>()
        // The denial opens a dialog; its 取消 button is found by text in the latest dialog's view
        // tree and clicked, and single() requires exactly one match.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT)
        cancel.single().performClick()
        assertTrue(shadowOf(denied).wasCancelled())
        assertEquals("请提供以下权限：\n拨打电话权限", ShadowToast.getTextOfLatestToast())
        // The content arrives percent-encoded in the message and is shown decoded, as the next
        // assert checks.
        assertEquals(200, code(prompt(main, "jsbridge://showToast?content=%E4%BD%A0%E5%A5%BD")))
        assertEquals("你好", ShadowToast.getTextOfLatestToast())
    }

    /** showToast, getDeviceId and the system ringtone through the `jsbridge` object. */
    @Test
    fun jsInterfaceShowsToastGivesDeviceIdAndRings() {
        val main = startMain()
        // This is the same object the page calls as jsbridge, cast so the test thread can call its
        // methods directly.
        val bridge = RecordingWebView.of(main.mVB.webView).getJavascriptInterface("jsbridge") as MainActivity.WebAppInterface
        bridge.showToast("已收到")
        // idleUntil runs whatever the toast call left on the main looper; its result is not
        // checked here, so the assert that follows is what fails after 10 s.
        idleUntil { ShadowToast.getTextOfLatestToast() == "已收到" }
        assertEquals("已收到", ShadowToast.getTextOfLatestToast())

        // getDeviceId answers by loading a javascript:getDeviceId(...) URL, so the reply is read
        // from the recorded URLs, and single() requires exactly one such call.
        bridge.getDeviceId()
        val ids = RecordingWebView.of(main.mVB.webView).calls("getDeviceId").single()
        assertEquals(200, ids["code"].asInt)
        assertTrue(ids["data"].asJsonObject.has("androidID"))

        // Robolectric's MediaPlayer shadow plays only data sources registered with it, so the
        // default ringtone URI is registered with a 3000 ms duration and no preparation delay
        // before playSysRingtone needs it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource(main, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0)
        )
        bridge.playSysRingtone(RingtoneManager.TYPE_RINGTONE)
        // The private ringtone field is read by reflection; a non-null value shows that
        // playSysRingtone created a ringtone and kept it.
        val ringtone = MainActivity::class.java.getDeclaredField("ringtone").apply { isAccessible = true }
        assertNotNull(ringtone.get(main))
        bridge.stopSysRingtone()
    }

    /** The page's file chooser is opened (a newer one replaces a pending one), camera/mic requests are granted, photos show in img. */
    @Test
    fun servesFileChooserPermissionsAndPhotoResults() {
        val main = startMain()
        val web = main.mVB.webView
        val chrome = RecordingWebView.of(web).webChromeClient
        // A minimal FileChooserParams for one image chosen through ACTION_GET_CONTENT; of these
        // values, only the action and type of createIntent are checked below.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        // Starts as an empty array rather than null, so the later assertNull proves the first
        // callback actually ran, with null.
        var first: Array<Uri>? = arrayOf()
        assertTrue(chrome.onShowFileChooser(web, ValueCallback { first = it }, params))
        // Opening a second chooser while the first is pending completes the first callback with
        // null before the new one takes its place.
        assertTrue(chrome.onShowFileChooser(web, ValueCallback { }, params))
        assertNull(first)
        // Drains the started activities in order until the GET_CONTENT one turns up; first throws
        // if the queue runs out, and the chooser is expected under request code 143.
        val chooser = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.action == Intent.ACTION_GET_CONTENT }
        assertEquals(143, chooser.requestCode)
        assertEquals("image/*", chooser.intent.type)

        var granted: Array<String>? = null
        // Asks for camera and microphone; grant records what was granted, and if deny is called
        // instead, granted stays null and the array assert fails.
        chrome.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("http://localhost/")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = resources }
            override fun deny() {}
        })
        idleUntil { granted != null }
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE), granted)

        val photo = java.io.File(main.filesDir, "photo.png")
        val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
        photo.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Sends back request code 2 and result code 100 with the photo's path in PhotoPath; the
        // assert is on idleUntil's result, so it fails if img still has no drawable after 10 s.
        shadowOf(main).callOnActivityResult(2, 100, Intent().putExtra("PhotoPath", photo.path))
        assertTrue(idleUntil { main.mVB.img.drawable != null })
    }

    /** WebActivity opens with its web view. */
    @Test
    fun webActivityShowsItsWebView() {
        // use closes the controller when the block ends, so this activity does not outlive the
        // test.
        org.robolectric.Robolectric.buildActivity(WebActivity::class.java).setup().use {
            assertTrue(it.get().findViewById<android.view.View>(com.talrovo.ds4000pro.R.id.webView) is android.webkit.WebView)
        }
    }
}
