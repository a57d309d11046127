package com.talrovo.ds4000pro.utils

//保存日志，isReset 为 true 时清空原日志
data class SaveLogEvent(val data: String, val isReset: Boolean)
