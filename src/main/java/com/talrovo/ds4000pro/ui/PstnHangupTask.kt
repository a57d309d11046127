/*
 * Runs the listener's btn_action_hangup handler with a null argument.
 */
package com.talrovo.ds4000pro.ui

internal class PstnHangupTask(private val listener: MainActivityPstnCallback) : Runnable {
    override fun run() {
        listener.btn_action_hangup(null)
    }
}
