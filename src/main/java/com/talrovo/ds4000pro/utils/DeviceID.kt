package com.talrovo.ds4000pro.utils

/**
 * A field holds an empty string when that identifier couldn't be read.
 */
data class DeviceID(val imei: String, val meid: String, val mac: String, val androidID: String)
