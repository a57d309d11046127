package com.talrovo.ds4000pro.utils

//延时号码拨打
data class CallPhoneEvent(val number: String, val delayTime : Int, val isOnSpeakerphone: Boolean)
