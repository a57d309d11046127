package com.talrovo.ds4000pro.utils

//TCP消息：isSend 为 true 时发往客户端，否则为收到的客户端消息
class MessageEvent(val data: ByteArray?, val isSend: Boolean = true, val ipAddress: String = "")
