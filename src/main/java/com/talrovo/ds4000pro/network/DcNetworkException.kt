/*
 * Exception carrying a failure category, a user-facing message, a server code and the original
 * cause. netLaunch shows the message and code together in a toast.
 */
package com.talrovo.ds4000pro.network

class DcNetworkException(
    val type: ExceptionType,
    var errorMessage: String,
    val serverCode: Int,
    val e: Throwable?
) : RuntimeException() {
    /**
     * Shorthand for errors with no underlying cause.
     */
    constructor(type: ExceptionType, message: String, code: Int) : this(type, message, code, null)

    enum class ExceptionType {
        /**
         * 网络异常
         */
        NET,

        /**
         * 服务器error
         */
        SERVER,

        /**
         * retrofit解析异常
         */
        DATA,

        /**
         * 逻辑异常
         */
        LOGIC,

        /**
         * UI异常
         */
        UI,

        /**
         * 取消
         */
        CANCEL
    }
}
