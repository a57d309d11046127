package com.talrovo.ds4000pro.utils

//TCP客户端连接状态
data class TCPConnnectEvent(val ipAddress: String, val msg: String, val isConnected: Boolean)
