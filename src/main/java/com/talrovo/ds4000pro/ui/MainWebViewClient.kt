/*
 * WebView client that starts the PSTN SDK whenever a page finishes loading. It otherwise logs
 * navigation, requests and errors and keeps the default WebView behaviour.
 */
package com.talrovo.ds4000pro.ui

import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.galnofen.sdk.ds4000.pstn.PSTNSDK

class MainWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // start runs after every finished page, and an exception it throws is only logged, so the
        // page load goes on.
        try {
            Log.e("MainActivity", "webview onPageFinished $url")
            PSTNSDK.getInstance().start()
        } catch (e: Exception) {
            Log.e("MainActivity", "PSTN start failed", e)
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        Log.e("MainActivity", "webview error ${error?.description}")
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        // Cancelling aborts the load on any certificate error; no error is ever accepted.
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.e("MainActivity", "shouldOverrideUrlLoading")

        // Only logs; the default decision is returned unchanged.
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        Log.e("MainActivity", "shouldInterceptRequest" + request?.url)

        return super.shouldInterceptRequest(view, request)
    }
}
