/*
 * Shared ViewModel base that collects RxJava subscriptions in one CompositeDisposable, disposed in
 * onCleared, and reports request completion through mRequestEnd as a (result, code) pair posted
 * from any thread. request subscribes on the io scheduler and routes success or error into a
 * single callback. createBody and fromJson convert between objects and JSON with Gson.
 */
package com.vincent.abcl.librarybase.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

open class BaseViewModel : ViewModel() {

    val mCompositeDisposable = CompositeDisposable()
    val mRequestEnd: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()

    override fun onCleared() {
        super.onCleared()
        mCompositeDisposable.dispose()
    }

    fun requestEnd(code: Int = 1) {
        // Flips the last flag: a current first of false posts true, while true or no value yet
        // posts false; for example (false, 1) becomes (true, code).
        mRequestEnd.postValue(Pair(mRequestEnd.value?.first == false, code))
    }

    fun requestEnd(result: Boolean, code: Int = 1) {
        mRequestEnd.postValue(Pair(result, code))
    }

    fun createBody(data: Any): RequestBody {
        return RequestBody.create("application/json".toMediaTypeOrNull(), Gson().toJson(data))
    }

    fun add(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    inline fun <reified T> fromJson(json: String): T? {
        return try {
            val type = object : TypeToken<T>() {}.type
            Gson().fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }


    open fun <T> request(observable: Observable<T>, callback: (T?, Throwable?) -> Unit) {
        // No observeOn is applied, so the callback runs on the emitting thread, once per item with
        // a null error, or once with null and the error.
        add(observable.subscribeOn(Schedulers.io())
                .subscribe({
                    callback(it, null)
                }) {
                    callback(null, it)
                })
    }
}
