/*
 * Passes the text and the repeat flag to the activity's speakText; nothing is reported back.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface

internal class SpeakTextTask(private val webAppInterface: WebAppInterface, private val text: String, private val isRepeat: Boolean) :
    Runnable {
    override fun run() {
        webAppInterface.activity.speakText(text,isRepeat)
    }
}
