/*
 * Shared constants: the host and ports for a TCP client and server, plus SP_ key strings, each
 * equal to its own name, for update details, connection settings and the access token.
 */
package com.talrovo.ds4000pro.common

object Constant {
    const val TCP_CLIENT_IP = "localhost"
    /**
     * Client and server ports are equal, so both sides meet on one port.
     */
    const val TCP_CLIENT_PORT = 6000
    const val TCP_SERVER_PORT = 6000
    const val SP_IS_FORCED = "SP_IS_FORCED"
    const val SP_APK_FILE_SIZE = "SP_APK_FILE_SIZE"
    const val SP_UPDATE_CONTENT = "SP_UPDATE_CONTENT"
    const val SP_VERSION_NAME = "SP_VERSION_NAME"
    const val SP_VERSION_CODE = "SP_VERSION_CODE"
    const val SP_UPDATE_URL = "SP_UPDATE_URL"
    const val SP_VERSION_IGNORE = "SP_VERSION_IGNORE"
    const val SP_SERVER_PORT = "SP_SERVER_PORT"
    const val SP_IP_ADDRESS = "SP_IP_ADDRESS"
    const val SP_LDKZQ = "SP_LDKZQ"
    const val SP_ACCESS_TOKEN = "SP_ACCESS_TOKEN"
}
