/*
 * Holds build-wide constants: the test and P2S switches, the project names used for update lookups
 * and request paths, and the backend root address.
 */
package com.talrovo.ds4000pro.common

object CommonConfig {
    /**
     * 是否是测试模式
     */
    public const val IS_TEST = true
    public const val IS_OPEN_P2S = true

    /**
     * 版本更新中 DLName
     */
    const val PROJECT_NAME_APP = "xfjy_app_wglxf"
    const val PROJECT_NAME_DL = PROJECT_NAME_APP

    /**
     * 版本更新中 PROJECT_NAME_ZD
     */
    const val PROJECT_NAME_ZD_DL = "xfjy_zongd_dl"

    const val BASE_URL = "http://10.65.5.44:10612/"
}
