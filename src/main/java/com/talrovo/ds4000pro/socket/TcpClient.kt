/*
 * Keeps one TCP connection to a fixed host and port, exchanging either raw bytes or text lines as
 * chosen by the constructor flag. connect starts a background coroutine that opens the socket and
 * stores a new channel in messageChannel. It then runs a receive loop that only logs what arrives,
 * next to a send loop that writes whatever send puts into that channel. send has an effect only
 * while that channel exists and is open, and disconnect cancels the connection coroutine.
 */
package com.talrovo.ds4000pro.socket

import android.util.Log
import com.talrovo.ds4000pro.utils.StringToSixthUtils
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TcpClient(
    private val serverIp: String,
    private val port: Int,
    private val isTextData: Boolean = false // 文本模式标志位，默认字节数组模式
) {
    /**
     * A rendezvous channel shared by send callers and the send loop; each connection stores its
     * own and closes it when that connection's coroutine ends.
     */
    private var messageChannel: Channel<ByteArray>? = null
    private var clientJob: Job? = null

    // 初始化连接
    fun connect() {
        if (isTextData) {
            connectWithText()
        } else {
            connectWithByteArray()
        }
    }

    private fun connectWithByteArray() {
        // The socket opens inside the coroutine, so connect returns before the connection exists,
        // and a failed connect shows up only in the log.
        clientJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                Socket(serverIp, port).use { socket ->
                    val inputStream = DataInputStream(socket.getInputStream())
                    val outputStream = DataOutputStream(socket.getOutputStream())
                    val channel = Channel<ByteArray>()
                    messageChannel = channel

                    // 启动接收协程
                    val receiveJob = launch {
                        while (isActive) {
                            // read() waits for the first byte and gives -1 once the server has
                            // closed, which ends the connection; the rest is what is already waiting.
                            val first = inputStream.read()
                            if (first < 0) break
                            // available() counts the bytes already waiting after the first one;
                            // e.g. if 4 more bytes are waiting, the buffer has 5 bytes and
                            // readFully fills indices 1 to 4.
                            val bytesAvailable = inputStream.available() + 1
                            if (bytesAvailable != 0) {
                                val buffer = ByteArray(bytesAvailable)
                                buffer[0] = first.toByte()
                                inputStream.readFully(buffer, 1, bytesAvailable - 1) // 完整读取所有字节
                                Log.d("Client", "收到服务端消息:${StringToSixthUtils.Hex16ByteToHex16String(buffer,true)}-转为字符串-${String(buffer)}")
                            }
                        }
                    }

                    // 启动发送协程
                    val sendJob = launch {
                        for (message in channel) {
                            outputStream.write(message)
                            outputStream.flush()
                        }
                    }

                    // 等待接收协程完成
                    receiveJob.join()
                    // Otherwise the send loop would wait on the channel forever, and the parent
                    // coroutine, which waits for its children, would never leave use and close the
                    // socket.
                    sendJob.cancel()
                }
            } catch (e: Exception) {
                Log.e("Client", "连接异常: ${e.message}")
            } finally {
                // A send() after the connection has ended throws instead of waiting forever.
                messageChannel?.close()
            }
        }
    }

    private fun connectWithText() {
        clientJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                Socket(serverIp, port).use { socket ->
                    val inputStream = BufferedReader(InputStreamReader(socket.getInputStream()))
                    // Auto-flush is on, so each println in the send loop is flushed right away,
                    // with the line separator added after the decoded bytes.
                    val writer = PrintWriter(socket.getOutputStream(), true)
                    val channel = Channel<ByteArray>()
                    messageChannel = channel

                    val receiveJob = launch {
                        while (isActive) {
                            // readLine returns null once the server closes the stream, which ends
                            // this loop and then the connection.
                            val message = inputStream.readLine() ?: break
                            Log.d("Client", "收到服务端消息: $message")
                        }
                    }

                    val sendJob = launch {
                        for (message in channel) {
                            writer.println(String(message))
                        }
                    }

                    receiveJob.join()
                    sendJob.cancel()
                }
            } catch (e: Exception) {
                Log.e("Client", "连接异常: ${e.message}")
            } finally {
                // A send() after the connection has ended throws instead of waiting forever.
                messageChannel?.close()
            }
        }
    }

    // 发送消息
    fun send(message: ByteArray?) {
        // Null or empty messages are dropped without logging.
        if (message != null && message.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Until the connect coroutine has opened the socket, messageChannel is null
                    // and the message is dropped without any error; once the connection has
                    // ended, send throws and the message is dropped here.
                    messageChannel?.send(message)
                    // Because the channel is rendezvous, this log runs only after the send loop
                    // has taken the message.
                    Log.d("Client", "客户端发送消息: ${StringToSixthUtils.Hex16ByteToHex16String(message,true)}-转为字符串-${String(message)}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // 断开连接
    fun disconnect() {
        // Cancelling the connection coroutine also cancels its send and receive children; a
        // receive loop blocked in a read notices only after that read returns.
        clientJob?.cancel()
    }
}
