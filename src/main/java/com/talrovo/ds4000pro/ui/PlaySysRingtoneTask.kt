/*
 * Asks the activity to play a ringtone of the given type, which is passed on unchanged.
 */
package com.talrovo.ds4000pro.ui

import com.talrovo.ds4000pro.ui.MainActivity.WebAppInterface

internal class PlaySysRingtoneTask(private val webAppInterface: WebAppInterface, private val type: Int) :
    Runnable {
    override fun run() {
        webAppInterface.activity.playRingtone(type)
    }

}
