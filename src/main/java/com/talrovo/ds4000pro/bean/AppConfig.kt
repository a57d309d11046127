package com.talrovo.ds4000pro.bean

/**
 * One app parameter (mobile.version, mobile.name, mobile.url ...) as the server lists it.
 */
class AppConfig {
    var param_key: String = ""
    var param_value: String = ""
}
