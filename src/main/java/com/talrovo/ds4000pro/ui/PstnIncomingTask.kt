/*
 * Passes the incoming number string, which may be null, to the listener's onIncomingNumber.
 */
package com.talrovo.ds4000pro.ui

internal class PstnIncomingTask(private val listener: MainActivityPstnCallback, private val numbers: String?) :
    Runnable {
    override fun run() {
        listener.onIncomingNumber(numbers)
    }
}
