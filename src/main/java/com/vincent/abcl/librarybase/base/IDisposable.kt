/*
 * Gives a class a nullable CompositeDisposable; addDispose adds to it and dispose clears it, and
 * both do nothing when it is null.
 */
package com.vincent.abcl.librarybase.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface IDisposable {
    abstract var mCompositeDisposable: CompositeDisposable?

    fun addDispose(disposable: Disposable) {
        if (mCompositeDisposable != null)
            mCompositeDisposable!!.add(disposable)
    }

    fun dispose() {
        if (mCompositeDisposable != null)
            // clear, not dispose, so the container still accepts later additions.
            mCompositeDisposable!!.clear()
    }
}
