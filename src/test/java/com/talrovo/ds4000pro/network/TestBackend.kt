package com.talrovo.ds4000pro.network

import android.os.Looper
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.function.Consumer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/**
 * The backend stand-in (stubs/server) for tests: started once per JVM on a free localhost port, with ApiClient
 * pointed at it through the system property ds4000pro.baseUrl. Call ensure() before anything touches ApiClient.
 */
object TestBackend {
    private const val SWITCH = "ds4000pro.testBackend.switch"
    private const val DATA = "ds4000pro.testBackend.data"

    fun ensure() {
        if (System.getProperties()[SWITCH] != null) return
        val data = Files.createTempFile("backend-data", ".json")
        data.toFile().deleteOnExit()
        Files.copy(Paths.get("stubs/server/backend-data.json"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        var server = BackendServer(0, data).start()
        val port = URI(server.baseUrl()).port
        // Kept as a JDK type in the system properties, so later Robolectric sandboxes reach the same server.
        System.getProperties()[SWITCH] = Consumer<Boolean> { up ->
            if (up) server = BackendServer(port, data).start() else server.stop()
        }
        System.setProperty(DATA, data.toString())
        System.setProperty("ds4000pro.baseUrl", server.baseUrl())
    }

    private fun dataFile(): Path = Paths.get(System.getProperty(DATA)!!)

    /** Sets the app version code the stand-in reports (GetAppBb and the appParame config). */
    fun setVersion(code: Int) {
        ensure()
        val root = JsonParser.parseString(Files.readString(dataFile())).asJsonObject
        val lists = listOf(root.getAsJsonObject("appVersions").getAsJsonArray("1"),
            root.getAsJsonObject("systemConfig").getAsJsonArray("appParame"))
        for (list in lists) for (item in list) {
            val o = item.asJsonObject
            when (o.get("param_key").asString) {
                "mobile.version" -> o.addProperty("param_value", "$code")
                "mobile.name" -> o.addProperty("param_value", "${code / 100}.${code / 10 % 10}.${code % 10}")
            }
        }
        Files.writeString(dataFile(), root.toString())
    }

    /** Runs block while the stand-in is down (connections refused), then starts it again on the same port. */
    fun <T> whileDown(block: () -> T): T {
        ensure()
        @Suppress("UNCHECKED_CAST")
        val switch = System.getProperties()[SWITCH] as Consumer<Boolean>
        switch.accept(false)
        try {
            return block()
        } finally {
            switch.accept(true)
        }
    }

    /** The device bindings the stand-in keeps. */
    fun bindings(): String {
        ensure()
        val conn = URL(System.getProperty("ds4000pro.baseUrl") + "xfjy_app_wglxf/gl_device_list").openConnection() as HttpURLConnection
        return conn.inputStream.use { String(it.readBytes()) }
            .let { JsonParser.parseString(it).asJsonObject.get("data").toString() }
    }

    /** Idles the main looper until cond holds (network answers come back on it). */
    fun waitUntil(cond: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        fail("condition not reached in 10 s")
    }
}
