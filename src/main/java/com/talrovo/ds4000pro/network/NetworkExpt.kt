/*
 * Runs request code in coroutines on the main dispatcher and turns any exception it throws into a
 * DcNetworkException. formatException sorts raw throwables into the NET, CANCEL or SERVER types.
 * netLaunch then lets an optional handler claim the error, and otherwise shows its message and
 * code as a toast.
 */
package com.talrovo.ds4000pro.network

import com.haoge.easyandroid.easy.EasyToast
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 在主线程启动网络请求，异常时转换为 DcNetworkException 并提示
 */
fun CoroutineScope.netLaunch(block: suspend CoroutineScope.() -> Unit) {
    // A handler that always returns false means every failure with a non-blank message is toasted.
    this.netLaunch(block, error = { false })
}

fun CoroutineScope.netLaunch(block: suspend CoroutineScope.() -> Unit, error: (suspend (DcNetworkException) -> Boolean)? = null) {
    launch(Dispatchers.Main) {
        try {
            block()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            val e = formatException(throwable)
            // error 返回 true 表示已自行处理，不再提示
            if (error != null && error.invoke(e)) {
                return@launch
            }
            // CANCEL exceptions carry an empty message, so cancelled requests (a cancelled call or
            // launching scope) show no toast.
            if (e.errorMessage.isNotBlank()) {
                EasyToast.DEFAULT.show("${e.errorMessage}(${e.serverCode})")
            }
        }
    }
}


/**
 * Timeout and connect errors are tested before the Canceled check, so they stay NET even though
 * they are IOExceptions. For example, a socket timeout becomes NET with code -1 and is shown as
 * "请求失败(-1)", while an IOException whose message contains "Canceled" becomes a silent CANCEL.
 */
private fun formatException(t: Throwable): DcNetworkException {
    return if (t is DcNetworkException) {
        t
    } else if (t is TimeoutException || t is SocketTimeoutException || t is ConnectException || t is UnknownHostException) {
        DcNetworkException(DcNetworkException.ExceptionType.NET, "请求失败", -1, t)
    } else if (t is CancellationException || (t is IOException && t.message != null && t.message!!.contains("Canceled"))) {
        DcNetworkException(DcNetworkException.ExceptionType.CANCEL, "", -1, t)
    } else {
        // Any other throwable lands here with code -1.
        DcNetworkException(DcNetworkException.ExceptionType.SERVER, "数据错误", -1, t)
    }
}
