/*
 * Formats times as strings: the current time in a fixed pattern, or an epoch-millisecond time as a
 * relative span. Any exception yields an empty string.
 */
package com.talrovo.pnas.util

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {

    val minute = 60 * 1000
    val hour = 60 * minute
    val day = 24 * hour

    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun getStandByTime(date: String){

    }

    fun getCurrentDate(): String = try {
        dateFormat.format(Date())
    } catch (e: Exception) {
        ""
    }

    fun getStandByTime(date: Long): String = try {
        DateUtils.getRelativeTimeSpanString(date).let {
            // A span starting with this prefix is replaced by a fixed label.
            if (it.startsWith("0分钟")) "刚刚" else it
        }.toString()
    } catch (e: Exception) {
        ""
    }
}
