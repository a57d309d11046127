/*
 * Acts as a WebView that logs each dispatched key event's key code at error level and otherwise
 * handles the event as the base class does.
 */
package com.talrovo.pnas

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebView

class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context,attrs) {
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        Log.e("fffffffff", "action ${event?.keyCode}")
        return super.dispatchKeyEvent(event)
    }

}
