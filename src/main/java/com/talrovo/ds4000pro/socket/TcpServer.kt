/*
 * Runs a TCP listener on a given port, accepting clients in a loop and giving each one a session
 * coroutine that reads incoming data and writes outgoing data. Each session stores its own channel
 * and client address in the shared messageChannel and inetAddress fields. As a result, send() and
 * getConnectInfo() always act on the most recently connected client. Byte sessions post each
 * received chunk as a MessageEvent, while text sessions only log the lines they read. Outgoing
 * bytes pass through a rendezvous channel to a per-session writer coroutine, and stop() ends the
 * accept loop and closes the listening socket.
 */
package com.talrovo.ds4000pro.socket

import android.util.Log
import com.talrovo.ds4000pro.utils.FileUtils
import com.talrovo.ds4000pro.utils.MessageEvent
import com.talrovo.ds4000pro.utils.RxBusUtils
import com.talrovo.ds4000pro.utils.StringToSixthUtils
import com.talrovo.ds4000pro.utils.TCPConnnectEvent
import java.io.BufferedReader
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

/**
 * isTextData picks the session handler for every client: line-based text when true, raw byte
 * chunks when false.
 */
class TcpServer(
        private val port: Int,
        private val isTextData: Boolean = false // 区分文本模式
) {
    /**
     * Sessions are launched inside this job, so cancelling it also cancels any session suspended
     * at receiveJob.join(). The receive and send jobs use their own scopes and are not children of
     * it.
     */
    private var serverJob: Job? = null

    /**
     * Replaced by each new session, so earlier clients can no longer be written to. After the
     * latest session ends, it keeps pointing at that session's closed channel.
     */
    private var messageChannel: Channel<ByteArray>? = null
    private var inetAddress: InetAddress? = null
    /**
     * Kept so stop() can close it, because a thread blocked in accept() does not react to
     * coroutine cancellation alone.
     */
    private var serverSocket: ServerSocket? = null

    fun start() {
        serverJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // use closes the listening socket when the loop ends or an exception escapes; stop()
                // closes it to end a waiting accept.
                ServerSocket(port).also { this@TcpServer.serverSocket = it }.use { serverSocket ->
                    Log.d("Server", "服务器启动，等待连接...")
                    FileUtils.outputRealTimeLog(2001, "TcpServer", "服务器启动，等待连接...")
                    // isActive is only checked between accepts, so cancellation takes effect once
                    // accept() returns or throws.
                    while (isActive) {
                        val clientSocket = serverSocket.accept()
                        Log.d("Server", "新客户端连接: ${clientSocket.inetAddress}")
                        FileUtils.outputRealTimeLog(
                                2001,
                                "TcpServer",
                                "新客户端连接: ${clientSocket.inetAddress}"
                        )
                        // The connect event is posted before the session starts, so listeners see
                        // the client before any of its data arrives.
                        RxBusUtils.post(
                                TCPConnnectEvent(clientSocket.inetAddress.hostAddress.toString(), "已连接", true)
                        )
                        // 启动独立协程处理客户端通信
                        launch { handleClientSession(clientSocket) }
                    }
                }
            } catch (e: Exception) {
                // A bind or accept failure, or stop(), ends the server here and is not rethrown.
                Log.e("Server", "服务器异常: ${e.message}")
                FileUtils.outputRealTimeLog(2001, "TcpServer", "服务器异常: ${e.message}")
            }
        }
    }

    fun getConnectInfo() {
        // Before any session, the posted address is the string "null".
        RxBusUtils.post(TCPConnnectEvent(inetAddress?.hostAddress.toString(), "已连接", true))
    }

    /**
     * The mode is fixed for the whole server, so all clients are handled the same way.
     */
    private suspend fun handleClientSession(clientSocket: Socket) {
        if (isTextData) {
            // 处理文本数据（带 readLine()）
            handleClientSessionWithText(clientSocket)
        } else {
            // 处理字节数据（带 available()）
            handleClientSessionWithByteArray(clientSocket)
        }
    }

    private suspend fun handleClientSessionWithByteArray(clientSocket: Socket) {
        val inputStream = DataInputStream(clientSocket.getInputStream())
        val outputStream = DataOutputStream(clientSocket.getOutputStream())
        // With no buffer, send() suspends in its caller's coroutine until the writer loop below
        // takes the message.
        val sendChannel = Channel<ByteArray>(Channel.RENDEZVOUS) // 零缓冲通道
        val inetAddress = clientSocket.inetAddress
        // Overwrites the shared address that getConnectInfo() reports, even while an older session
        // is still open.
        this.inetAddress = inetAddress
        messageChannel = sendChannel // 关联当前客户端的通道

        try {
            // 启动两个协程：接收和发送
            val receiveJob =
                    CoroutineScope(Dispatchers.IO).launch {
                        while (isActive) {
                            // read() waits for the first byte and gives -1 once the client has
                            // closed (or the socket was closed here), which ends the session; the
                            // rest is what is already waiting.
                            val first = try { inputStream.read() } catch (e: IOException) { -1 }
                            if (first < 0) break
                            // available() counts bytes already buffered, and the +1 adds the byte
                            // read above. For example, one read byte plus 4 waiting gives an array
                            // of 5: data[0] holds the first byte and readFully fills indices 1 to
                            // 4. Chunks follow arrival timing, so one peer message may be split
                            // across events or merged with the next.
                            val available = inputStream.available() + 1 // 读取可读取的字节数
                            if (available != 0) {
                                val data = ByteArray(available) // 准备字节数组以接收数据
                                data[0] = first.toByte()
                                inputStream.readFully(data, 1, available - 1) // 从数据流中读取全部可用数据

                                Log.d(
                                        "Server",
                                        "收到来自【$inetAddress】数据(${available} bytes): " +
                                                "${StringToSixthUtils.Hex16ByteToHex16String(data, true)}-转为字符串-" +
                                        "${data.toString(Charsets.UTF_8)}}"
                                )
                                FileUtils.outputRealTimeLog(
                                        2001,
                                        "TcpServer",
                                        "收到来自【$inetAddress】数据(${available} bytes): " +
                                                "${StringToSixthUtils.Hex16ByteToHex16String(data, true)}-转为字符串-" +
                                                "${data.toString(Charsets.UTF_8)}}"
                                )
                                val msg = "来自" + inetAddress.hostAddress
                                // Each chunk is posted as soon as it is read, with no framing or
                                // reassembly.
                                RxBusUtils.post(MessageEvent(data, false, msg))
                            }
                        }
                    }

            val sendJob =
                    CoroutineScope(Dispatchers.IO).launch {
                        // The loop ends when the channel is closed or the job is cancelled. A
                        // write or flush error is only printed, and the loop goes on to the next
                        // message.
                        for (data in sendChannel) {
                            try {
                                outputStream.write(data)
                                outputStream.flush()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

            // The session lasts exactly as long as the receive loop. Once it ends, pending writes
            // are dropped by cancelling the writer.
            receiveJob.join() // 等待接收协程完成
            sendJob.cancel() // 取消发送协程
        } catch (e: Exception) {
            Log.e("Server", "会话异常: ${e.message}")
            FileUtils.outputRealTimeLog(2001, "TcpServer", "会话异常: ${e.message}")
        } finally {
            // As in text sessions, a later send() on the closed channel throws instead of waiting.
            sendChannel.close()
            // Closing the socket here also unblocks the receive loop if the session was ended by
            // cancellation.
            clientSocket.close()
        }
    }

    private suspend fun handleClientSessionWithText(clientSocket: Socket) {
        val reader = BufferedReader(InputStreamReader(clientSocket.getInputStream()))
        val writer = PrintWriter(clientSocket.getOutputStream(), true)
        val sendChannel = Channel<ByteArray>(Channel.RENDEZVOUS) // 零缓冲通道
        val inetAddress = clientSocket.inetAddress
        this.inetAddress = inetAddress
        messageChannel = sendChannel // 关联当前客户端的通道

        try {
            // 启动两个协程：接收和发送
            val receiveJob =
                    CoroutineScope(Dispatchers.IO).launch {
                        while (isActive) {
                            // readLine returns null at end of stream (or once the socket is closed
                            // here), which ends the receive loop and therefore the session.
                            val data = try { reader.readLine() } catch (e: IOException) { null } ?: break // 使用readLine()方法读取文本数据
                            // Text lines are only logged, never posted to the bus.
                            Log.d("Server", "收到来自【$inetAddress】消息: $data")
                        }
                    }

            val sendJob =
                    CoroutineScope(Dispatchers.IO).launch {
                        for (data in sendChannel) {
                            // PrintWriter was built with auto-flush, so println sends each message
                            // right away, decoded as UTF-8 with a line separator appended.
                            writer.println(data.toString(Charsets.UTF_8))
                        }
                    }

            receiveJob.join() // 等待接收协程完成
            sendJob.cancel() // 取消发送协程
        } catch (e: Exception) {
            Log.e("Server", "会话异常: ${e.message}")
        } finally {
            sendChannel.close() // 关闭通道
            clientSocket.close() // 关闭客户端连接
            Log.d("Server", "客户端断开连接")
        }
    }

    // 外部调用发送方法
    fun send(message: ByteArray?) {
        // Null or empty messages are dropped before any coroutine is started.
        if (message == null || message.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // With no session yet, the safe call skips the send but the message is still
                // logged below. A closed channel throws, and the return skips the log.
                messageChannel?.send(message) // 将消息发送到通道
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }
            try {
                Log.d(
                        "Server",
                        "服务端发送消息: ${StringToSixthUtils.Hex16ByteToHex16String(message, true)}-转为字符串-${message.toString(
                Charsets.UTF_8
            )}"
                )
                FileUtils.outputRealTimeLog(
                        2001,
                        "TcpServer",
                        "服务端发送消息: ${StringToSixthUtils.Hex16ByteToHex16String(message, true)}-转为字符串-" +
                                "${message.toString(Charsets.UTF_8)}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun stop() {
        // The job is cancelled first and then the socket is closed, so the blocked accept() throws
        // and the loop exits through the catch block.
        serverJob?.cancel()
        serverSocket?.close()
    }
}
