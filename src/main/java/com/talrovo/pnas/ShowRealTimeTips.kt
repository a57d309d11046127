/*
 * Formats a call duration in seconds as mm:ss and writes it to both timer labels. For example, 125
 * gives 02:05, while 6000 gives 100:00 because minutes are not capped.
 */
package com.talrovo.pnas

import kotlin.jvm.internal.Ref

fun showRealTimeTips(calltime: Ref.IntRef) {
    val minute = calltime.element / 60
    val second = calltime.element % 60
    val stringTime = StringBuilder()
    if (minute < 10) {
        stringTime.append("0")
    }
    stringTime.append(minute)
    stringTime.append(":")
    if (second < 10) {
        stringTime.append("0")
    }
    stringTime.append(second)
    tv_real_time?.text = stringTime.toString()
    tv_calling_voice_zoom_in?.text = stringTime.toString()
}
