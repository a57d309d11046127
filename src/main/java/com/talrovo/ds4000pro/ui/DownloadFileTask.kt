/*
 * Hands the URL and the PDF and document preview flag to the activity's downloadFile; no reply is
 * sent from here.
 */
package com.talrovo.ds4000pro.ui

internal class DownloadFileTask(private val webAppInterface: MainActivity.WebAppInterface, private val url: String,val isPreviewPdfAndDoc: Boolean) :
    Runnable {
    override fun run() {
        webAppInterface.activity.downloadFile(url,isPreviewPdfAndDoc)
    }
}
