/*
 * Helpers for the app's file directory, a plain-text log file, real-time log events, document
 * preview and MIME types. Log writes report their result through a callback instead of throwing.
 * Real-time logs are posted as RealTimeLogEvent through RxBusUtils.
 */
package com.talrovo.ds4000pro.utils

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import com.talrovo.ds4000pro.App
import java.io.File
import java.util.Locale

object FileUtils {

    private const val LOG_FILE_NAME = "log.txt"

    /**
     * 应用文件目录（下载文件、日志），在 FileProvider 的 external-files-path / files-path 之内
     */
    fun getAppDir(context: Context): File {
        // getExternalFilesDir can return null when external storage is unavailable; the internal
        // files directory is used instead.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * 保存日志到应用目录下的 log.txt，isReset 为 true 时先清空；成功回调 "true"，失败回调错误信息
     */
    fun addLogToFile(content: String, isReset: Boolean, callback: (String) -> Unit) {
        try {
            // App.get() is null before App.onCreate, so the assertion throws. The catch below
            // turns that error into callback text.
            val file = File(getAppDir(App.get()!!), LOG_FILE_NAME)
            if (isReset) {
                // writeText replaces the whole file. Both branches end each entry with a newline,
                // so entries stay one per line.
                file.writeText(content + "\n")
            } else {
                file.appendText(content + "\n")
            }
            // Success is reported as the string "true"; failure passes the exception's text.
            callback("true")
        } catch (e: Exception) {
            callback(e.toString())
        }
    }

    /**
     * 输出实时日志，通过 RxBus 发给页面（realTimeLogResponse）
     */
    fun outputRealTimeLog(type: Int, tag: String, msg: String) {
        RxBusUtils.post(RealTimeLogEvent(type, tag, msg))
    }

    /**
     * PDF 或 Word 文档交给第三方 app 预览
     */
    fun previewPdfAndWordFile(context: Context, file: File) {
        // The extension is lowercased, so "Report.PDF" matches. Any other extension is silently
        // ignored.
        when (file.extension.lowercase(Locale.getDefault())) {
            "pdf", "doc", "docx" -> try {
                WPSFileOpen.openFile(context, file)
            } catch (e: Exception) {
                Log.e("FileUtils", "预览失败: $e")
            }
        }
    }

    @JvmStatic
    fun getMIMEType(file: File): String {
        return when (val ext = file.extension.lowercase(Locale.getDefault())) {
            "pdf" -> "application/pdf"
            "doc" -> "application/msword"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        }
    }
}
