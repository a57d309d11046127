package com.talrovo.ds4000pro.utils

//实时日志
data class RealTimeLogEvent(val type: Int, val tag: String, val msg: String)
