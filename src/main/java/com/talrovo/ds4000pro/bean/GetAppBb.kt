package com.talrovo.ds4000pro.bean

/**
 * Request body of GetAppBb: which app's version parameters to fetch.
 */
data class GetAppBb(val type: Int)
