/*
 * Asks the activity to stop ringtone playback through stopRingtone; no reply goes to the page.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface

internal class StopSysRingtoneTask(private val webAppInterface: WebAppInterface) :
    Runnable {
    override fun run() {
        webAppInterface.activity.stopRingtone()
    }
}
