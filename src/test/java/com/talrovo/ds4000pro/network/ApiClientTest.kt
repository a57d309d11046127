/*
 * Tests the network layer against a loopback HttpServer that records each request. It covers the
 * envelope converter, the error toasts of netLaunch, DcServerCodeInterceptor's return to
 * SplashActivity for expired sessions, and the request rewriting of DcP2SInterceptor and
 * WxzRequestProxyInterceptor. Each test instance builds its own server, sets reply before posting
 * and reads seen afterwards; tearDown stops the server.
 */
package com.talrovo.ds4000pro.network

import android.app.Activity
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpServer
import com.talrovo.ds4000pro.bean.AppConfig
import com.talrovo.ds4000pro.network.converter.GsonConverterFactory
import com.talrovo.ds4000pro.network.interceptor.DcP2SInterceptor
import com.talrovo.ds4000pro.network.interceptor.DcServerCodeInterceptor
import com.talrovo.ds4000pro.network.interceptor.WxzRequestProxyInterceptor
import com.talrovo.ds4000pro.ui.SplashActivity
import java.net.InetAddress
import java.net.InetSocketAddress
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    /** A local server that answers every request with `reply` and keeps what it was sent (path, body). */
    private val seen = mutableListOf<Pair<String, String>>()
    private var reply = "{}"
    /**
     * Port 0 lets the system pick a free port, and localUrl reads it back.
     */
    private val local = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            seen.add(ex.requestURI.path to String(ex.requestBody.readAllBytes()))
            val bytes = reply.toByteArray()
            // Content-Length is the exact byte length of reply, which matters once reply holds
            // non-ASCII text.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val localUrl = "http://127.0.0.1:${local.address.port}"

    @After
    fun tearDown() = local.stop(0)

    /**
     * Posts {"type":1} as JSON through a client whose only interceptor is the one given, and
     * returns the reply body.
     */
    private fun post(interceptor: Interceptor, url: String): String =
        OkHttpClient.Builder().addInterceptor(interceptor).build()
            .newCall(Request.Builder().url(url).post("{\"type\":1}".toRequestBody("application/json".toMediaType())).build())
            .execute().use { it.body!!.string() }

    /** The envelope converter hands back data; code != 200 → LOGIC with the server's text; null data → DATA. */
    @Test
    fun converterUnwrapsEnvelope() {
        val type = object : TypeToken<List<AppConfig>>() {}.type
        val converter = GsonConverterFactory.create()
            .responseBodyConverter(type, arrayOf(), Retrofit.Builder().baseUrl("$localUrl/").build())
        fun convert(json: String) = converter.convert(json.toResponseBody())

        @Suppress("UNCHECKED_CAST")
        val list = convert("""{"code":200,"msg":"success","data":[{"param_key":"mobile.version","param_value":"104"}]}""") as List<AppConfig>
        assertEquals("mobile.version" to "104", list.single().param_key to list.single().param_value)

        val logic = assertThrows(DcNetworkException::class.java) { convert("""{"code":400,"msg":"参数错误"}""") }
        assertEquals(DcNetworkException.ExceptionType.LOGIC, logic.type)
        // The envelope's msg and code are kept on the exception.
        assertEquals("参数错误" to 400, logic.errorMessage to logic.serverCode)
        // Without msg, the text comes from message.
        val byMessage = assertThrows(DcNetworkException::class.java) { convert("""{"code":500,"message":"服务器忙"}""") }
        assertEquals("服务器忙", byMessage.errorMessage)

        // Code 200 with null data is a DATA error, not an empty result.
        val data = assertThrows(DcNetworkException::class.java) { convert("""{"code":200,"msg":"success","data":null}""") }
        assertEquals(DcNetworkException.ExceptionType.DATA, data.type)
    }

    /** A refused connection becomes the toast 请求失败(-1); a request whose scope is cancelled (its screen closed) shows none. */
    @Test
    fun netLaunchToastsRefusedConnection() {
        TestBackend.whileDown {
            GlobalScope.netLaunch { ApiClient.login.logout(hashMapOf()) }
            // Waits until the latest toast shows the refused connection's text.
            TestBackend.waitUntil { ShadowToast.getTextOfLatestToast() == "请求失败(-1)" }
        }

        // Clears earlier toasts so the count below sees only the cancelled request.
        ShadowToast.reset()
        val screen = CoroutineScope(Job())
        screen.netLaunch { delay(60_000) }
        // Idling before cancel lets the launch start; idling after it lets any toast posted by the
        // cancellation appear before counting.
        shadowOf(Looper.getMainLooper()).idle()
        screen.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, ShadowToast.shownToastCount())
    }

    /** 203 / 204 / 206 close the app's screens and open SplashActivity, but not again from SplashActivity. */
    @Test
    fun expiredSessionReturnsToSplashOnce() {
        val interceptor = DcServerCodeInterceptor(SplashActivity::class.java.name)
        for (code in listOf(203, 204, 206)) {
            // Uses a fresh plain activity each round, which must be finishing once the reply
            // arrives.
            val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
            reply = """{"code":$code,"msg":"登录已过期"}"""
            post(interceptor, "$localUrl/xfjy_app_wglxf/GetAppBb")
            assertTrue(screen.isFinishing)
            val started = shadowOf(screen).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, started.component?.className)
            // Flag_Cause carries the server's msg to SplashActivity.
            assertEquals("登录已过期", started.getStringExtra("Flag_Cause"))
        }

        ShadowSettings.setCanDrawOverlays(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        // reply still holds the last code, 206.
        post(interceptor, "$localUrl/xfjy_app_wglxf/GetAppBb")
        assertFalse(splash.isFinishing)
        // generateSequence drains started intents until null, and none of them may open
        // SplashActivity again.
        assertTrue(generateSequence { shadowOf(splash).nextStartedActivity }
            .none { it.component?.className == SplashActivity::class.java.name })
    }

    /** The P2S and three-network proxies resend a request to their base address with a router. */
    @Test
    fun proxyInterceptorsRewriteRequests() {
        post(DcP2SInterceptor(), "$localUrl/xfjy_app_wglxf/GetAppBb")
        // P2S posts to the root path, with the original path minus its leading slash as router and
        // the original body as a string.
        val p2s = JsonParser.parseString(seen.last().second).asJsonObject
        assertEquals("/", seen.last().first)
        assertEquals("xfjy_app_wglxf/GetAppBb", p2s["router"].asString)
        assertEquals("{\"type\":1}", p2s["data"].asString)

        // The first path segment holds 32 hex characters.
        val systemCode = "0123456789abcdef0123456789abcdef"
        post(WxzRequestProxyInterceptor(), "$localUrl/$systemCode/xfjy_dl/login")
        val wxz = JsonParser.parseString(seen.last().second).asJsonObject
        // The system code segment stays as the path, and router becomes w_ide/ plus the rest of
        // the path.
        assertEquals("/$systemCode", seen.last().first)
        assertEquals("w_ide/xfjy_dl/login", wxz["router"].asString)
        assertEquals("{\"type\":1}", wxz["data"].asString)
        assertEquals("YOUR_SYSTEM_CODE", wxz["systemCode"].asString)

        // A URL without a module or system code passes through unchanged.
        post(DcP2SInterceptor(), "$localUrl/other/api")
        assertEquals("/other/api" to "{\"type\":1}", seen.last())
    }
}
