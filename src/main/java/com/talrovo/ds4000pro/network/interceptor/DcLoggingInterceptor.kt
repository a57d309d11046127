/*
 * Logs each OkHttp call to the Android log, posting the collected lines to the main thread in two
 * batches. intercept first reads the request body to test the exclusion rule, then builds the
 * request lines for the current level, proceeds down the chain while timing the call, and peeks at
 * the response body without consuming it. The level and the redacted header set are volatile
 * fields that may change while calls run. Failures are logged at once and rethrown.
 */
package com.talrovo.ds4000pro.network.interceptor

import android.os.Handler
import android.os.Looper
import android.util.Log

import java.nio.charset.StandardCharsets
import java.util.TreeSet
import java.util.concurrent.TimeUnit

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody

import okio.Buffer
import okio.GzipSource

import org.json.JSONObject

class DcLoggingInterceptor @JvmOverloads constructor(
    private val logger: Logger = Logger.DEFAULT,
) : Interceptor {
    /**
     * Both log batches of a call are posted to this main-looper handler, so the request lines are
     * queued ahead of the response lines.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * Levels run from least to most detail: BASIC logs start and end lines, HEADERS adds request
     * headers, BODY adds request and response bodies; NONE skips logging.
     */
    @Suppress("Unused")
    enum class Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    interface Logger {
        fun log(type: Any, message: String)

        companion object {
            @JvmField
            val DEFAULT: Logger = object : Logger {
                override fun log(type: Any, message: String) {
                    // type is compared by equality with Int values, so only the Ints 0 to 4 are
                    // written and any other value is dropped.
                    if (type == 0) {//普通
                        Log.w("HttpLog", message)
                    } else if (type == 1) {//简略
                        Log.w("HttpLog", message)
                    } else if (type == 2) {//详细
                        Log.i("HttpLog", message)
                    } else if (type == 3) {//警告
                        Log.w("HttpLog", message)
                    } else if (type == 4) {//失败
                        Log.e("HttpLog", message)
                    }
                }
            }
        }
    }

    @Volatile
    private var headersToRedact: Set<String> = emptySet()

    /**
     * Adds a header field to redact (replace with "██") in logs.
     */
    fun redactHeader(name: String) {
        // Copy-on-write: a new case-insensitive set replaces the volatile field, so running calls
        // never see a half-built set; after redactHeader("Authorization"), an "authorization"
        // header prints as ██.
        val newHeadersToRedact = TreeSet(String.CASE_INSENSITIVE_ORDER)
        newHeadersToRedact.addAll(headersToRedact)
        newHeadersToRedact.add(name)
        headersToRedact = newHeadersToRedact
    }

    @Volatile
    @set:JvmName("level")
    var level: Level = Level.BODY

    fun setLevel(level: Level): DcLoggingInterceptor {
        this.level = level
        return this
    }

    @Deprecated(
        message = "moved to var",
        replaceWith = ReplaceWith(expression = "level"),
        level = DeprecationLevel.ERROR
    )
    fun _deprecated_level() = level

    override fun intercept(chain: Interceptor.Chain): Response {
        // A snapshot of the volatile field, so one call uses a single level throughout.
        val level = level

        val request = chain.request()
        val requestBuffer = Buffer()
        // The body is written into a separate buffer only to test the exclusion rule; an absent or
        // empty body gives an empty string.
        request.body?.writeTo(requestBuffer)
        val requestParams = requestBuffer.readByteString().utf8()
        val url = request.url.toString()
        //不打印日志判断
        if (level == Level.NONE || ignoreLogReq(url, requestParams)) {
            return chain.proceed(request)
        }
        //请求
        val requestLogList = ArrayList<String>()
        val logBody = level == Level.BODY
        val logHeaders = logBody || level == Level.HEADERS

        val requestBody = request.body

        val connection = chain.connection()
        var requestStartMessage =
            ("--> " + request.method + ' ' + request.url + if (connection != null) " " + connection.protocol() else "")
        // At BASIC the declared size is added here, e.g. " (57-byte body)"; contentLength may be
        // -1 when the size is unknown.
        if (!logHeaders && requestBody != null) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)"
        }
        requestLogList.add(requestStartMessage)

        // Declared outside the header block so that the response separator can read the router
        // field from it; it stays empty unless the body is printed.
        var requestBodyText: String? = ""
        if (logHeaders) {
            val headers = request.headers
            for (i in 0 until headers.size) {
                logHeader(headers, i, requestLogList)
            }

            // Bodies with a non-gzip encoding, duplex bodies and one-shot bodies are not read for
            // printing; only the remaining bodies are decoded, using the content type's charset or
            // UTF-8.
            if (!logBody || requestBody == null) {
                requestLogList.add("--> END " + request.method)
            } else if (bodyHasUnknownEncoding(request.headers)) {
                requestLogList.add("--> END " + request.method + " (encoded body omitted)")
            } else if (requestBody.isDuplex()) {
                requestLogList.add("--> END " + request.method + " (duplex request body omitted)")
            } else if (requestBody.isOneShot()) {
                requestLogList.add("--> END " + request.method + " (one-shot body omitted)")
            } else {
                val reqBodyBuffer = Buffer()
                requestBody.writeTo(reqBodyBuffer)

                val contentType = requestBody.contentType()
                val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
                requestBodyText = reqBodyBuffer.readString(charset)
                requestLogList.add(requestBodyText)
                requestLogList.add("--> END " + request.method + " (" + requestBody.contentLength() + "-byte body)")
            }
        }
        // Request log printed on the main thread
        mainHandler.post{
            // The list is complete before posting and is not touched afterward, so the main thread
            // reads a finished list; every line is logged as type 1.
            requestLogList.forEach {
                logger.log(1, it)
            }
        }
        //响应
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // The failure is logged at once on the calling thread rather than through the handler,
            // and then rethrown unchanged.
            logger.log(4, "-- HTTP FAILED: $e")
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseLogList = ArrayList<String>()
        val responseBody = response.body!!
        val contentLength = responseBody.contentLength()
        val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        responseLogList.add(
            ("-- "
                    + response.code
                    + (if (response.message.isEmpty()) "" else ' ' + response.message)
                    + ' ' + url + " (" + tookMs + "ms" + (if (!logHeaders) ", $bodySize body" else "") + ')')
        )

        if (logHeaders) {
            val headers = response.headers
            // promisesBody is false for responses that carry no body, such as HEAD replies or 204
            // and 304, so only the END line is logged.
            if (!logBody || !response.promisesBody()) {
                responseLogList.add("-- END HTTP")
            } else if (bodyHasUnknownEncoding(response.headers)) {
                responseLogList.add("-- END HTTP (encoded body omitted)")
            } else {
                val source = responseBody.source()
                // Loads the whole body into the source's buffer and logs from clones, so the body
                // stays unread for the caller.
                source.request(Long.MAX_VALUE)
                var buffer = source.buffer
                var gzippedLength: Long? = null
                if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                    gzippedLength = buffer.size
                    // A clone is decompressed into a new buffer, so the gzip bytes in the source
                    // stay untouched; gzippedLength keeps the compressed size.
                    GzipSource(buffer.clone()).use { gzippedResponseBody ->
                        buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    }
                }

                val contentType = responseBody.contentType()
                val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

                // A declared length of zero skips the text, but an unknown length (-1) still
                // prints it.
                if (contentLength != 0L) {
                    val responseStr = buffer.clone().readString(charset)
                    // The separator carries the router field of the request body JSON, or empty
                    // text if the body was not printed, is blank or is not a JSON object.
                    responseLogList.add("------------------------------------ " + getRealPath(requestBodyText) + "----------------------------------")
                    responseLogList.add(responseStr)
                }

                if (gzippedLength != null) {
                    // For example, 300 compressed bytes that inflate to 1200 give "-- END HTTP
                    // (1200-byte, 300-gzipped-byte body)".
                    responseLogList.add("-- END HTTP (" + buffer.size + "-byte, " + gzippedLength + "-gzipped-byte body)")
                } else {
                    responseLogList.add("-- END HTTP (" + buffer.size + "-byte body)")
                }
            }
        }
        // Response log printed on the main thread
        mainHandler.post{
            responseLogList.forEach {
                logger.log(1, it)
            }
        }

        return response
    }

    private fun logHeader(headers: Headers, i: Int, logs: ArrayList<String>) {
        // Redaction applies to these request header lines; the TreeSet makes the name check
        // case-insensitive.
        val value = if (headers.name(i) in headersToRedact) "██" else headers.value(i)
        logs.add(headers.name(i) + ": " + value)
    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        // A missing encoding, or identity or gzip in any case, counts as known; any other value,
        // e.g. br, causes the body to be omitted.
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    private fun ignoreLogReq(url: String, params: String): Boolean {
        return try {
            // An empty body becomes {} so that JSONObject can parse it; a body that is not a JSON
            // object throws, and the call is then logged.
            val paramObj = JSONObject(if (params.isEmpty()) "{}" else params)
            // && binds tighter than ||, so the excluded calls are buz_getJqxxList calls with isapp
            // 1, sfyx true, size 1 and current 1, plus every mq/message/take call whatever its
            // parameters.
            url.contains("buz_getJqxxList") && (paramObj.optString("isapp") == "1" && paramObj.optString(
                "sfyx"
            ) == "true" && paramObj.optString("size") == "1" && paramObj.optString("current") == "1") || url.contains(
                "mq/message/take"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun getRealPath(bodyStr: String?): String {
        if (bodyStr.isNullOrBlank()) return ""
        var router = ""
        try {
            val bodyObj = JSONObject(bodyStr)
            router = bodyObj.optString("router")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return router
    }

}
