package com.talrovo.ds4000pro.bean

/**
 * Request body of gl_save_device_info: binds the device (its Android id) to a person's name.
 */
data class SaveDeviceInfo(val androidId: String, val name: String)
