/*
 * Lazy-loading fragment: initData runs once, only after onActivityCreated marks the view created
 * and while the fragment counts as visible, and either event can trigger the check. Subscriptions
 * added through IDisposable are cleared in onDestroy.
 */
package com.vincent.abcl.librarybase.base

import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable

abstract class CoreBaseFragment : BaseFragment(), IDisposable {

    override var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()
    private var isViewCreated: Boolean = false
    /**
     * Starts true so a fragment that never gets a visibility hint still loads in
     * onActivityCreated.
     */
    var isVisibleToUser = true
    private var isDataLoaded: Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    /**
     * 判断Fragment是否对用户可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        tryLoadData()
    }

    /**
     * 在加载好Activity和Fragment之后回调
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewCreated = true
        tryLoadData()
    }

    final override fun tryLoadData() {
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {//lazy loading
            //加载数据
            initData()
            // Set after initData so later visibility changes never load again.
            isDataLoaded = true
        }
    }
}
