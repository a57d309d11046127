package com.talrovo.ds4000pro.bean

/**
 * One entry of the system config's appParame list.
 */
class ParamData {
    var param_key: String = ""
    var param_value: String = ""
}
