/*
 * Runs the listener's btn_action_off handler with a null argument.
 */
package com.talrovo.ds4000pro.ui

internal class PstnHandleOffTask(private val listener: MainActivityPstnCallback) : Runnable {
    override fun run() {
        listener.btn_action_off(null)
    }
}
