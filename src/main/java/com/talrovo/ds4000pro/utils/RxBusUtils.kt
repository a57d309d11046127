/*
 * Thin pass-through to RxBus: post publishes an event, and toObservable gives a stream of events
 * of one class.
 */
package com.talrovo.ds4000pro.utils

import com.vincent.abcl.librarybase.event.RxBus
import io.reactivex.Observable

/**
 * 事件总线（librarybase 的 RxBus）：post 可在任意线程调用，订阅者自行切回主线程
 */
object RxBusUtils {

    fun post(event: Any) {
        RxBus.post(event)
    }

    fun <T> toObservable(type: Class<T>): Observable<T> {
        return RxBus.toObservable(type)
    }
}
