/*
 * Asks the activity to stop speech output through stopSpeakText, and sends no reply.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface

internal class StopSpeakTextTask(private val webAppInterface: WebAppInterface) :
    Runnable {
    override fun run() {
        webAppInterface.activity.stopSpeakText()
    }
}
