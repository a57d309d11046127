package com.talrovo.ds4000pro.ui

import android.webkit.PermissionRequest

/**
 * When run, grants a WebView permission request every resource it asked for.
 */
class PermissionGrantRunnable(private val request: PermissionRequest) : Runnable {
    override fun run() {
        request.grant(request.resources)
    }
}
