package com.talrovo.ds4000pro.utils

/**
 * Event payload; data defaults to an empty string when none is given.
 */
data class ConnnectEvent(val data: String = "")
