package com.talrovo.ds4000pro.utils

import android.content.Context
import android.webkit.URLUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * @Description: 下载工具
 */
object DownloadUtil {
    /**
     * 下载单个文件
     * @param url 下载连接
     * @param fileName 储存文件名
     * @param listener 监听
     */
    fun download(context: Context, url: String, fileName: String, listener: DownloadListener) {


        val file = File(FileUtils.getAppDir(context), fileName)

        // fileName may contain subfolders, so the parent of the target is created before writing.
        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdirs()
        }


        // A file under this name is a finished download (the bytes go to a .part file until the
        // last one is in), so it is not fetched again. It is reported as 1 of 1 bytes, with the real
        // file passed through.
        if (file.exists()) {
            listener.onDownloadResult(1,1,true,file)
        }else{
            val okhttpClient = OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS).build()

            val request = Request.Builder().url(url).build()

            // Callbacks run on an OkHttp background thread, so every listener method here is
            // called off the main thread.
            okhttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    listener?.onFailResponse()
                }

                override fun onResponse(call: Call, response: Response) {
                    // An error status is a failure: its body is not saved as the file.
                    if (!response.isSuccessful) {
                        response.close()
                        listener?.onFailResponse()
                        return
                    }
                    val inputStream = response.body!!.byteStream()
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    val temp = ByteArray(1024)//1kb
                    var length: Int = -1
                    var downloadBytes: Long = 0//当前读取的字节数
                    // OkHttp gives -1 when the server sends no length, so totalBytes can be -1 in
                    // every progress report.
                    val totalBytes: Long = response.body!!.contentLength()//总字节数
                    val part = File(file.path + ".part")
                    val outputStream = FileOutputStream(part)
                    try {
                        do {
                            length = bufferedInputStream.read(temp)
                            if (length != -1) {
                                outputStream.write(temp, 0, length)
                                downloadBytes += length
                                // Called once per chunk of up to 1024 bytes. The third argument is
                                // always false here, because length is never -1 inside this branch.
                                listener?.onDownloadProgress(downloadBytes, totalBytes, length == -1)
                            }
                        } while (length != -1)
                    } catch (e: IOException) {
                        // A read that fails midway leaves no file behind and is reported as a failure.
                        outputStream.close()
                        response.close()
                        part.delete()
                        listener?.onFailResponse()
                        return
                    }

                    outputStream.flush()
                    outputStream.close()
                    bufferedInputStream.close()
                    inputStream.close()
                    part.renameTo(file)
                    listener?.onDownloadResult(downloadBytes, totalBytes, length == -1, file)

                }
            })
        }
    }


    fun download(context: Context,url: String, listener: DownloadListener) {
        //获取文件名
        val filename: String = URLUtil.guessFileName(url, null, null)
        download(context,url, filename, listener)
    }


}
