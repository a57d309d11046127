package com.talrovo.ds4000pro.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 事件总线：post 可在任意线程调用，订阅者自行切回主线程
 */
object RxBusUtils {

    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toObservable(type: Class<T>): Observable<T> {
        return bus.ofType(type)
    }
}
