package com.talrovo.ds4000pro.utils

import java.io.File

interface DownloadListener {
    fun onDownloadProgress(sumReaded: Long, content: Long, done: Boolean)

    /**
     * Same values as progress plus the resulting file; onFailResponse carries no failure detail.
     */
    fun onDownloadResult(sumReaded: Long, content: Long, done: Boolean, file: File)

    fun onFailResponse()
}
